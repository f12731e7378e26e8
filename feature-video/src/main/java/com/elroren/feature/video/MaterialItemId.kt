/*
 * Reduces a VideoProjectMaterialItem to its id string, returned as is.
 */
package com.elroren.feature.video

import com.elroren.domain.video.VideoProjectMaterialItem

private object MaterialItemId {
    operator fun invoke(item: VideoProjectMaterialItem): String = item.id
}
