/*
 * Maps each tracking action to its lowercase string, held in wireValue.
 */
package com.elroren.feature.settings

enum class HelpCenterTrackingAction(val wireValue: String) {
    Show("show"),
    Click("click"),
}
