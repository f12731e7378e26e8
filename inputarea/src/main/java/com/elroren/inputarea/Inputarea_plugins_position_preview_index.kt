package com.elroren.inputarea

import androidx.compose.ui.graphics.Color

/**
 * One swatch per plugin position, keyed by a kebab-case id. The add-trigger swatch reuses the
 * composer-before green, so those two are told apart by label rather than color.
 */
private val Swatches = listOf(
    PositionPreviewSwatch("root-before", "root.before", InputAreaPluginPosition.RootBefore, Color(0xFFEF4444)),
    PositionPreviewSwatch("root-after", "root.after", InputAreaPluginPosition.RootAfter, Color(0xFFF97316)),
    PositionPreviewSwatch("header-before", "header.before", InputAreaPluginPosition.HeaderBefore, Color(0xFFEAB308)),
    PositionPreviewSwatch("header-after", "header.after", InputAreaPluginPosition.HeaderAfter, Color(0xFF84CC16)),
    PositionPreviewSwatch("composer-before", "composer.before", InputAreaPluginPosition.ComposerBefore, Color(0xFF22C55E)),
    PositionPreviewSwatch("composer-after", "composer.after", InputAreaPluginPosition.ComposerAfter, Color(0xFF14B8A6)),
    PositionPreviewSwatch("options-left", "left", InputAreaPluginPosition.OptionsLeft, Color(0xFF06B6D4), true),
    PositionPreviewSwatch("options-right", "right", InputAreaPluginPosition.OptionsRight, Color(0xFF3B82F6), true),
    PositionPreviewSwatch(
        "add-panel-trigger-after",
        "add trigger",
        InputAreaPluginPosition.AddPanelTriggerAfter,
        Color(0xFF22C55E),
        true,
    ),
    PositionPreviewSwatch("add-panel-actions", "add-panel.actions", InputAreaPluginPosition.AddPanelActions, Color(0xFF6366F1)),
    PositionPreviewSwatch("add-panel-content", "add-panel.content", InputAreaPluginPosition.AddPanelContent, Color(0xFF8B5CF6)),
)

/**
 * A plugin position shown in the preview: its id, the label drawn on it, the position it marks, its color and whether it
 * sits inline in the options row rather than as a block.
 */
private data class PositionPreviewSwatch(
    val id: String,
    val label: String,
    val position: InputAreaPluginPosition,
    val color: Color,
    val inline: Boolean = false,
)
