/*
 * Holds the test tag strings for the empty image state's root, icon, text and add button.
 */
package com.elroren.feature.settings

internal object ClawImageEmptyStateTestTags {
    const val Root = "claw-image-empty-root"
    const val Icon = "claw-image-empty-icon"
    const val Text = "claw-image-empty-text"
    const val AddButton = "claw-image-empty-add-button"
}
