/*
 * Binds one file to the open callback as a no-argument click handler.
 */
package com.elroren.feature.search

internal class SearchFileOpenAction(
    private val onOpenFile: (SessionSearchFile) -> Unit,
    private val file: SessionSearchFile,
) : () -> Unit {
    override fun invoke() {
        onOpenFile(file)
    }
}
