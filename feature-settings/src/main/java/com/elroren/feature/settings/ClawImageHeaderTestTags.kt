/*
 * Fixed test tag strings that ClawImageHeader attaches to its root, back button, title and action
 * buttons.
 */
package com.elroren.feature.settings

object ClawImageHeaderTestTags {
    const val Root: String = "claw-image-header-root"
    const val BackButton: String = "claw-image-header-back"
    const val Title: String = "claw-image-header-title"
    const val ViewSessionButton: String = "claw-image-header-view-session"
    const val ExportButton: String = "claw-image-header-share"
}
