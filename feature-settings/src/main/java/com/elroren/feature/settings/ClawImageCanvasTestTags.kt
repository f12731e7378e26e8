/*
 * Holds the fixed test-tag strings for the parts of the image canvas, so UI code and tests tag and
 * find the same nodes. compareLabel turns a comparison label into its tag.
 */
package com.elroren.feature.settings

object ClawImageCanvasTestTags {
    const val AddButton = "claw-image-canvas-add-button"
    const val BrushBadge = "claw-image-canvas-brush-badge"
    const val CompareCurrent = "claw-image-canvas-compare-current"
    const val CompareOriginal = "claw-image-canvas-compare-original"
    const val CompareRoot = "claw-image-canvas-compare-root"
    const val DeleteButton = "claw-image-canvas-delete-button"
    const val FallbackAddress = "claw-image-canvas-fallback-address"
    const val FallbackIcon = "claw-image-canvas-fallback-icon"
    const val FallbackName = "claw-image-canvas-fallback-name"
    const val Frame = "claw-image-canvas-frame"
    const val ProcessingIcon = "claw-image-canvas-processing-icon"
    const val ProcessingOverlay = "claw-image-canvas-processing-overlay"
    const val ProcessingProgress = "claw-image-canvas-processing-progress"
    const val ProcessingText = "claw-image-canvas-processing-text"
    const val Root = "claw-image-canvas-root"
    const val UploadOverlay = "claw-image-canvas-upload-overlay"
    const val UploadProgress = "claw-image-canvas-upload-progress"
    const val UploadText = "claw-image-canvas-upload-text"

    /**
     * The two labels matched here reuse CompareOriginal and CompareCurrent. Any other label is
     * appended to the shared prefix, so "B" gives "claw-image-canvas-compare-B".
     */
    fun compareLabel(label: String): String = when (label) {
        "原图" -> CompareOriginal
        "当前" -> CompareCurrent
        else -> "claw-image-canvas-compare-$label"
    }
}
