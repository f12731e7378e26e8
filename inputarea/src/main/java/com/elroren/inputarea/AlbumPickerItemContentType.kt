/*
 * Adapts a per-row content-type lambda into an index-based lookup over the row list.
 */
package com.elroren.inputarea

class AlbumPickerItemContentType(
    private val contentType: (List<AlbumPhotoInfo?>) -> Any?,
    private val items: List<List<AlbumPhotoInfo?>>,
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
