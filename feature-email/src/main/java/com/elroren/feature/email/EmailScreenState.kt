/*
 * Holds the email screen's Compose-observable EmailUiState, starting from its defaults.
 */
package com.elroren.feature.email

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class EmailScreenState {
    internal val uiState: MutableState<EmailUiState> = mutableStateOf(EmailUiState())
}
