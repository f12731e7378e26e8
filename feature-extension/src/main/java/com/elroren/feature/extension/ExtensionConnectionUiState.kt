/*
 * Holds the mutable state of an extension connection flow in Compose snapshot state, so Compose
 * code that reads a property is recomposed when it is assigned. Every nullable field starts as
 * null, the flags start false, oauthGeneration starts at zero and purpose starts as
 * ConnectAndBind.
 */
package com.elroren.feature.extension

import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

import com.elroren.domain.extension.ExtensionConnectionRequirement
import com.elroren.domain.extension.ExtensionConnector
import com.elroren.domain.extension.ExtensionSummary

import kotlinx.coroutines.Job

@Stable
internal class ExtensionConnectionUiState {
    var selectedPrompt by mutableStateOf<String?>(null)
    var requirement by mutableStateOf<ExtensionConnectionRequirement?>(null)
    var item by mutableStateOf<ExtensionSummary?>(null)
    var oauthItem by mutableStateOf<ExtensionSummary?>(null)
    var oauthConnector by mutableStateOf<ExtensionConnector?>(null)
    var oauthCredentialId by mutableStateOf<String?>(null)
    var oauthFailed by mutableStateOf(false)
    var oauthJob by mutableStateOf<Job?>(null)
    var oauthGeneration by mutableStateOf(0L)
    var submitting by mutableStateOf(false)
    var purpose by mutableStateOf(ExtensionConnectionPurpose.ConnectAndBind)
    /**
     * The set is read-only and only its reference is observed, so updates must assign a new set to
     * be seen.
     */
    var connectedConnectorKeys by mutableStateOf(emptySet<String>())
}
