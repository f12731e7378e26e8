/*
 * Pairs a possibly null credential with its session state.
 */
package com.elroren.feature.files

internal data class FileViewerWebCredentialSnapshot(
    val credential: String?,
    val sessionState: FileViewerWebCredentialSessionState,
)
