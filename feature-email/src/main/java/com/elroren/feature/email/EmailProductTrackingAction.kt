/*
 * Names the two tracking actions, each paired with its wireValue string.
 */
package com.elroren.feature.email

enum class EmailProductTrackingAction(
    val wireValue: String
) {
    Show(wireValue = "show"),
    Click(wireValue = "click")
}
