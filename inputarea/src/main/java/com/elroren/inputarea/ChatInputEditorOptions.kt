/*
 * Holds the editor's starting prompt blocks, size and font values, placeholder, read-only flag and
 * optional event callbacks.
 */
package com.elroren.inputarea

import com.elroren.api.build_agent_api.ClientPromptBlock

/**
 * Every field has a default, so callers set only what they need; a null size or callback means
 * none was given, and onSubmit suspends and returns a Boolean.
 */
data class ChatInputEditorOptions(
    val initialValue: List<ClientPromptBlock> = emptyList(),
    val minHeight: Float? = null,
    val maxHeight: Float? = null,
    val fontSize: Float? = null,
    val placeholder: String? = null,
    val readOnly: Boolean = false,
    val onSubmit: (suspend (List<ClientPromptBlock>) -> Boolean)? = null,
    val onChange: ((List<ClientPromptBlock>) -> Unit)? = null,
    val onBlur: (() -> Unit)? = null,
    val onFocus: (() -> Unit)? = null,
    val onPointerDown: (() -> Unit)? = null,
    val onAttachmentClick: ((info: AttachmentClickInfo) -> Unit)? = null,
)
