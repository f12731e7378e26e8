/*
 * Pairs each InputAreaAction variant with a stable dotted string in `value`, one entry per
 * variant.
 */
package com.elroren.inputarea

enum class InputAreaActionType(val value: String) {
    DraftReplace("draft.replace"),
    DraftUpdate("draft.update"),
    AttachmentsSet("attachments.set"),
    AttachmentsClear("attachments.clear"),
    UiUpdate("ui.update"),
    SetRendererVisibility("renderer.visibility.set"),
    PanelOpen("panel.open"),
    PanelClose("panel.close"),
    ComposerSurfaceFocusChange("composer-surface.focus-change"),
    Custom("custom"),
}
