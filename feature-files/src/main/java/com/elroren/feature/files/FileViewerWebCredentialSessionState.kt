/*
 * Shows whether a credential was read under the matching generation.
 */
package com.elroren.feature.files

internal enum class FileViewerWebCredentialSessionState {
    Current,
    Stale,
}
