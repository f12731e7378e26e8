/*
 * Holds the test tag that UI tests use to find the watermark badge.
 */
package com.elroren.feature.settings

object ClawImagePreviewWatermarkTestTags {
    const val AiWatermark = "claw-image-preview-ai-watermark"
}
