/*
 * Singleton time source that returns currentFilesTimeMillis() each time it is invoked.
 */
package com.elroren.feature.files

internal data object FilesTransferListScreenTimeSource : () -> Long {
    override fun invoke(): Long = currentFilesTimeMillis()
}
