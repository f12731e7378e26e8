/*
 * Adapts a per-row key lambda into an index-based lookup over the row list.
 */
package com.elroren.inputarea

class AlbumPickerItemKey(
    private val key: (List<AlbumPhotoInfo?>) -> Any?,
    private val items: List<List<AlbumPhotoInfo?>>,
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
