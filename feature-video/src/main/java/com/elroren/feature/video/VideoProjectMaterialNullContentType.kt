/*
 * Content-type function that ignores its item and returns null for every one.
 */
package com.elroren.feature.video

import com.elroren.domain.video.VideoProjectMaterialItem

object VideoProjectMaterialNullContentType : (VideoProjectMaterialItem) -> Any? {
    override fun invoke(item: VideoProjectMaterialItem): Any? = null
}
