/*
 * One entry in the login panel: its label, a composable icon and its click handler.
 */
package com.elroren.feature.auth

import androidx.compose.runtime.Composable

data class LoginPanelAction(
    val text: String,
    val icon: @Composable () -> Unit,
    val onClick: () -> Unit,
)
