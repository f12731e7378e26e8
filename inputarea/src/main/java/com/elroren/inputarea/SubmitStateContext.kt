package com.elroren.inputarea

/**
 * Input snapshot used by submitState calculation.
 */
public data class SubmitStateContext(
    val attachments: List<InputAttachment>,
    val bodyText: String,
    val disabled: Boolean,
    val hasBodySegments: Boolean,
    val isSingleLine: Boolean,
    val textLimit: Int?,
    val textLimitExceeded: Boolean,
    val submitRendererVisible: Boolean,
)
