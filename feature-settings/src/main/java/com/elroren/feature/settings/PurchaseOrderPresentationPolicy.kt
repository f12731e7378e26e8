/*
 * Lists the three ways a purchase order row can be shown. Each entry sets which parts of the order
 * are visible: product icon, description, unavailable tag, duration, pay channel and order id.
 */
package com.elroren.feature.settings

enum class PurchaseOrderPresentationPolicy(
    val showProductIcon: Boolean,
    val showProductDescription: Boolean,
    val showUnavailableTag: Boolean,
    val showDuration: Boolean,
    val showPayChannel: Boolean,
    val showOrderId: Boolean,
) {
    Compact(
        showProductIcon = false,
        showProductDescription = false,
        showUnavailableTag = false,
        showDuration = false,
        showPayChannel = false,
        showOrderId = false,
    ),
    /**
     * This differs from Compact only in showing the duration.
     */
    CompactStorageExpansion(
        showProductIcon = false,
        showProductDescription = false,
        showUnavailableTag = false,
        showDuration = true,
        showPayChannel = false,
        showOrderId = false,
    ),
    Rich(
        showProductIcon = true,
        showProductDescription = true,
        showUnavailableTag = true,
        showDuration = true,
        showPayChannel = true,
        showOrderId = true,
    ),
}
