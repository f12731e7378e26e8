/*
 * Maps a list index to the content type the supplied function returns for the item at that index.
 */
package com.elroren.feature.video

import com.elroren.domain.video.VideoProjectMaterialItem

class VideoProjectMaterialContentTypeMapping(
    private val contentType: (VideoProjectMaterialItem) -> Any?,
    private val items: List<VideoProjectMaterialItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
