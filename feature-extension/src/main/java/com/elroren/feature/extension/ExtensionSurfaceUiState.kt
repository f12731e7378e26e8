/*
 * Holds the alert flags and pending payloads for the extension surface as Compose snapshot state.
 * Composition that reads these fields recomposes when they change. The nullable fields hold a
 * deletion message or a summary, and stay null until one is set.
 */
package com.elroren.feature.extension

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.elroren.domain.extension.ExtensionSummary

@Stable
internal class ExtensionSurfaceUiState {
    var skillNavigationHidden by mutableStateOf(false)
    var cloudPhoneAlertVisible by mutableStateOf(false)
    var cloudPhoneSetupAlertVisible by mutableStateOf(false)
    var enterpriseCloudPhoneDeletionMessage by mutableStateOf<String?>(null)
    var desktopConnectionAlertItem by mutableStateOf<ExtensionSummary?>(null)
}
