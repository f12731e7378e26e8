/*
 * Maps a list index to the non-null key the supplied function derives from the item at that index.
 */
package com.elroren.feature.video

import com.elroren.domain.video.VideoProjectMaterialItem

class VideoProjectMaterialKeyMapping(
    private val key: (VideoProjectMaterialItem) -> Any,
    private val items: List<VideoProjectMaterialItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
