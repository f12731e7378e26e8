/*
 * Callbacks for the video submit plugin, where only submitMessage is required; by default it is
 * never a first query, has no template card and does nothing on success.
 */
package com.elroren.inputarea

data class VideoProjectSubmitInputAreaPluginOptions(
    val submitMessage: suspend (
        payload: ClawConversationSubmitPayload,
        draft: InputDraft,
        context: VideoProjectSubmitContext,
    ) -> Any?,
    val isFirstQuery: () -> Boolean = { false },
    val consumeTemplateCardId: () -> String? = { null },
    val onSuccess: suspend (context: VideoProjectSubmitContext, result: Any?) -> Unit = { _, _ -> },
)
