/*
 * Derives the display values for the input area from its state: the body's plain text, character
 * count and limit check, single-line layout, placeholder text and whether it shows, and whether a
 * panel is open. Every property is recomputed from `draft` and `ui` on each read and caches
 * nothing. Text and plugin segments count as content differently; see `hasContent`.
 */
package com.elroren.inputarea

const val AddPanelId = "input-area.add"
const val DefaultInputAreaPlaceholder = "发消息或按住说话"

val InputAreaState.bodyText: String
    get() = draft.copy(emptyList()).toPlainText(pluginSegments)

val InputAreaState.bodyCharacterCount: Int
    get() = getPlainTextCharacterCount(bodyText)

val InputAreaState.textLimitExceeded: Boolean
    get() = textLimit?.let { bodyCharacterCount > it } == true

val InputAreaState.bodyEditorText: String
    get() = segmentsToEditorValue(draft.bodySegments)

val InputAreaState.isSingleLine: Boolean
    get() = !ui.expanded && (ui.forceSingleLine || (!ui.focused && draft.attachments.isEmpty()))

val InputAreaState.currentPlaceholder: String
    get() = when (val value = placeholder) {
        // A null placeholder and an empty fixed one both fall back to the default text.
        null -> DefaultInputAreaPlaceholder
        is InputAreaPlaceholder.Fixed -> value.value.ifEmpty { DefaultInputAreaPlaceholder }
        is InputAreaPlaceholder.Dynamic -> value.resolve(
            InputAreaPlaceholderContext(
                focused = ui.focused,
                leadingSegments = draft.leadingSegments,
            ),
        )
    }

val InputAreaState.shouldShowPlaceholder: Boolean
    get() = draft.bodySegments.none(InputSegment::hasContent)

/**
 * This is true only when leading segments have content and the body has none.
 */
val InputAreaState.shouldShowSegmentPlaceholder: Boolean
    get() = draft.leadingSegments.any(InputSegment::hasContent) && shouldShowPlaceholder

val InputAreaState.hasBodySegments: Boolean
    get() = draft.bodySegments.isNotEmpty()

val InputAreaState.shouldShowSingleLineText: Boolean
    get() = !ui.expanded && !ui.focused

val InputAreaState.panelOpen: Boolean
    get() = ui.attachmentPanelOpen || ui.activePanelId != null

val InputAreaState.addPanelOpen: Boolean
    get() = ui.attachmentPanelOpen || ui.activePanelId == AddPanelId

private val InputSegment.hasContent: Boolean
    get() = when (this) {
        is InputSegment.Text -> text.isNotEmpty()
        is InputSegment.Plugin -> true
    }
