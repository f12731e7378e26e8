/*
 * Immutable snapshot of video settings, assets and flags built per submit.
 */
package com.elroren.inputarea

data class VideoProjectSubmitContext(
    val settings: VideoSettings,
    val assets: List<VideoDraftAsset>,
    val shotReferenceCount: Int,
    val isFirstQuery: Boolean,
    val templateCardId: String? = null,
)
