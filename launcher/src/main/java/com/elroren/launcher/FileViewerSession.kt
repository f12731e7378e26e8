/*
 * Pairs an owner key with an optional credential provider, and reads the organization ID through
 * that key.
 */
package com.elroren.launcher

import com.elroren.feature.files.FileViewerWebCredentialProvider

internal data class FileViewerSession(
    val ownerKey: FileViewerSessionOwnerKey,
    val credentialProvider: FileViewerWebCredentialProvider?,
) {
    val organizationId: String
        get() = ownerKey.organizationId
}
