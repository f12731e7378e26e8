/*
 * Defines fixed test tags for the image operation screen. Per-item tags are built by appending a
 * label, title or action name to a shared prefix.
 */
package com.elroren.feature.settings

internal object ClawImageOperationTestTags {
    const val PreviewActions = "claw-image-preview-actions"
    const val ViewerActions = "claw-image-viewer-actions"
    const val PreviewTitle = "claw-image-preview-title"
    const val TemplateList = "claw-image-template-list"
    const val QuickActions = "claw-image-quick-actions"
    const val EditToolbar = "claw-image-edit-toolbar"
    const val EditToolbarTitle = "claw-image-edit-toolbar-title"
    const val ImageStrip = "claw-image-strip"
    const val BrushSize = "claw-image-brush-size"

    /**
     * The argument is inserted as is, so two items with the same label get the same tag.
     * ClawToolButton passes its visible label here.
     */
    fun toolButton(label: String): String = "claw-image-tool-$label"
    fun quickAction(label: String): String = "claw-image-quick-action-$label"
    fun templateChip(title: String): String = "claw-image-template-chip-$title"
    fun historyAction(action: String): String = "claw-image-history-$action"
    fun previewAction(action: String): String = "claw-image-preview-$action"
}
