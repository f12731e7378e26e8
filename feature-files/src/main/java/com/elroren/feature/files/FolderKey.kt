/*
 * Turns a key function of index and folder into an index-only key lookup over the folder list.
 */
package com.elroren.feature.files

import com.elroren.domain.file.DriveItem

internal class FolderKey(
    private val key: (Int, DriveItem.Folder) -> Any,
    private val items: List<DriveItem.Folder>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
