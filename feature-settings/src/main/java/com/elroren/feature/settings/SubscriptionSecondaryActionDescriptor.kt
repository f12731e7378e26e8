/*
 * Pairs a secondary action's id with its display text; the hint may be omitted.
 */
package com.elroren.feature.settings

data class SubscriptionSecondaryActionDescriptor(
    val actionId: String,
    val text: String,
    val hint: String = ""
)
