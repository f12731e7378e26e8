/*
 * Defines the closed set of actions an input area accepts. Each variant carries its own payload
 * and pins `type` to one InputAreaActionType entry, so callers can branch with an exhaustive
 * `when` on the sealed type or on the tag.
 */
package com.elroren.inputarea

sealed interface InputAreaAction {
    /**
     * Fixed per variant, never taken from the constructor, so each variant always reports the same
     * tag.
     */
    val type: InputAreaActionType

    data class DraftReplace(
        val draft: InputDraft,
    ) : InputAreaAction {
        override val type: InputAreaActionType = InputAreaActionType.DraftReplace
    }

    /**
     * `source` defaults to null, so callers may omit it.
     */
    data class DraftUpdate(
        val patch: InputDraftPatch,
        val source: InputAreaDraftUpdateSource? = null,
    ) : InputAreaAction {
        override val type: InputAreaActionType = InputAreaActionType.DraftUpdate
    }

    data class AttachmentsSet(
        val attachments: List<InputAttachment>,
    ) : InputAreaAction {
        override val type: InputAreaActionType = InputAreaActionType.AttachmentsSet
    }

    /**
     * Carries no payload, so a single shared instance serves every use.
     */
    data object AttachmentsClear : InputAreaAction {
        override val type: InputAreaActionType = InputAreaActionType.AttachmentsClear
    }

    /**
     * Equality of this data class compares the lambda, which for lambdas means the same function
     * object.
     */
    data class UiUpdate(
        val transform: (InputAreaUiState) -> InputAreaUiState,
    ) : InputAreaAction {
        override val type: InputAreaActionType = InputAreaActionType.UiUpdate
    }

    data class SetRendererVisibility(
        val updates: Map<String, Boolean>,
    ) : InputAreaAction {
        override val type: InputAreaActionType = InputAreaActionType.SetRendererVisibility
    }

    data class PanelOpen(
        val panelId: String,
    ) : InputAreaAction {
        override val type: InputAreaActionType = InputAreaActionType.PanelOpen
    }

    data object PanelClose : InputAreaAction {
        override val type: InputAreaActionType = InputAreaActionType.PanelClose
    }

    data class ComposerSurfaceFocusChange(
        val rendererId: String,
        val focused: Boolean,
    ) : InputAreaAction {
        override val type: InputAreaActionType = InputAreaActionType.ComposerSurfaceFocusChange
    }

    /**
     * The payload is untyped, so receivers must check and cast it themselves.
     */
    data class Custom(
        val id: String,
        val payload: Any? = null,
    ) : InputAreaAction {
        override val type: InputAreaActionType = InputAreaActionType.Custom
    }
}
