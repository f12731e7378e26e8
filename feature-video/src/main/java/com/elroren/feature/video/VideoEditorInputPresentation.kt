/*
 * Flags for whether the video editor input allows editing or submitting, or shows busy.
 */
package com.elroren.feature.video

data class VideoEditorInputPresentation(
    val editingEnabled: Boolean,
    val submitEnabled: Boolean,
    val isBusy: Boolean
)
