/*
 * Describes one alert button: its label, role, state, click action, and whether clicking dismisses
 * the alert.
 */
package com.elroren.ui.components.alert

data class AlertButton(
    val text: String,
    val role: AlertButtonRole = AlertButtonRole.Confirm,
    val enabled: Boolean = true,
    val loading: Boolean = false,
    val dismissOnClick: Boolean = true,
    val onClick: () -> Unit = {},
)
