/*
 * Lists the visual and semantic roles an alert button can take.
 */
package com.elroren.ui.components.alert

enum class AlertButtonRole {
    Confirm,
    Cancel,
    Destructive,
    Primary,
    Secondary,
    Outline,
    Ghost,
}
