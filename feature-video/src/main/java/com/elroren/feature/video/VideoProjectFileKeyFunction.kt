/*
 * The index argument must be a Number within the range of items, otherwise the cast or the list
 * access throws.
 */
package com.elroren.feature.video

import com.elroren.domain.video.VideoProjectMaterialItem

/** 按下标取出条目，再求它的 key。 */
private class VideoProjectFileKeyFunction(
    private val key: (VideoProjectMaterialItem) -> Any,
    private val items: List<VideoProjectMaterialItem>,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = key(items[(p1 as Number).toInt()])
}
