/*
 * Turns a list index into the key of the task at that position.
 */
package com.elroren.feature.files

internal class FilesTransferListKeyFunction(
    private val key: (TransferTask) -> Any,
    private val items: List<TransferTask>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
