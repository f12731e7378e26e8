/*
 * Test tag strings naming the parts of the image processing backdrop so UI tests can find each
 * one; every value in the object is distinct.
 */
package com.elroren.feature.settings

object ClawImageProcessingBackdropTestTags {
    const val Root = "claw-image-processing-backdrop-root"
    const val BlurBackground = "claw-image-processing-backdrop-blur"
    const val Card = "claw-image-processing-backdrop-card"
    const val Progress = "claw-image-processing-backdrop-progress"
    const val Icon = "claw-image-processing-backdrop-icon"
    const val Text = "claw-image-processing-backdrop-text"
    const val ViewSession = "claw-image-processing-backdrop-view-session"
}
