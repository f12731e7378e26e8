/*
 * Describes one commerce tracking action and flattens it into an event name plus a string property
 * map for a reporter.
 */
package com.elroren.feature.files

data class CloudDriveCommerceActionEvent(
    val action: String,
    val component: String,
    val componentTitle: String? = null,
    val fromEntrance: String = "",
    val position: String = "",
    val targetType: String = "",
    val targetName: String = "",
    val productId: String? = null,
) {
    val eventName: String get() = CloudDriveCommerceActionEventName

    /**
     * Rebuilt on each read; blank optional fields are omitted, while product_type is always
     * present and product_id falls back to an empty string when null.
     */
    val properties: Map<String, String>
        get() = buildMap {
            put("action", action)
            put("component", component)
            // A non-null but empty title is still sent.
            componentTitle?.let { put("component_title", it) }
            fromEntrance.takeIf(String::isNotBlank)?.let { put("from_entrance", it) }
            position.takeIf(String::isNotBlank)?.let { put("position", it) }
            targetType.takeIf(String::isNotBlank)?.let { put("target_type", it) }
            targetName.takeIf(String::isNotBlank)?.let { put("target_name", it) }
            put("product_type", CloudDriveCommerceProductType)
            put("product_id", productId?.trim().orEmpty())
        }
}
