/*
 * Turns an index, cast from Number, into the content type of the material item at that position in
 * items.
 */
package com.elroren.feature.video

import com.elroren.domain.video.VideoProjectMaterialItem

private class VideoProjectFileContentTypeFunction(
    private val contentType: (VideoProjectMaterialItem) -> Any?,
    private val items: List<VideoProjectMaterialItem>,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = contentType(items[(p1 as Number).toInt()])
}
