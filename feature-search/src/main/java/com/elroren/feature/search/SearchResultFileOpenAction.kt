/*
 * Click handler for one file result that first passes the file and its list index to the track
 * callback, then opens it.
 */
package com.elroren.feature.search

internal class SearchResultFileOpenAction(
    private val onTrackFileResult: (SessionSearchFile, Int) -> Unit,
    private val file: SessionSearchFile,
    private val index: Int,
    private val onOpenFile: (SessionSearchFile) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onTrackFileResult(file, index)
        onOpenFile(file)
    }
}
