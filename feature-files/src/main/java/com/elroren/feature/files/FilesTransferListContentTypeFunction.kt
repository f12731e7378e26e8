/*
 * Adapts a per-task content-type lambda into an index-based lookup over the given task list.
 */
package com.elroren.feature.files

internal class FilesTransferListContentTypeFunction(
    private val contentType: (TransferTask) -> Any?,
    private val items: List<TransferTask>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
