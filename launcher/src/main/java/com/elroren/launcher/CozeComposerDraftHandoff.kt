/*
 * Hands a composer draft and its attachments across by a string token, using a process-wide store.
 * `put` stores content and returns a token, and `take` removes it and returns it once. The store
 * is an immutable State snapshot in a MutableStateFlow, replaced through compare-and-set loops so
 * concurrent callers do not lose updates. At most 32 drafts are kept.
 */
package com.elroren.launcher

import com.elroren.domain.conversation.MessageAttachment
import com.elroren.inputarea.InputDraft

import kotlinx.coroutines.flow.MutableStateFlow

object CozeComposerDraftHandoff {
    data class Content(
        val draft: InputDraft,
        val attachments: List<MessageAttachment>,
    )

    fun put(
        draft: InputDraft = InputDraft(),
        attachments: List<MessageAttachment> = emptyList(),
    ): String {
        // Lock-free update: retry until the compare-and-set succeeds.
        while (true) {
            val current = state.value
            // Tokens run "input-draft-0", "input-draft-1", and so on. Taking a draft never lowers
            // nextId, so a token is not reissued.
            val token = "input-draft-${current.nextId}"
            // Copying into a LinkedHashMap leaves the current snapshot untouched for the
            // compare-and-set. The order in which the entries are copied decides which key counts
            // as oldest.
            val drafts = LinkedHashMap(current.drafts)
            drafts[token] = Content(
                draft = draft,
                attachments = attachments,
            )
            // Evict the oldest entries once the limit is exceeded.
            while (drafts.size > MaximumEntries) {
                // With 32 drafts stored, a 33rd put removes the first key in the copy.
                drafts.remove(drafts.keys.first())
            }
            // On failure, another caller replaced the state, so the loop rebuilds from the fresh
            // value.
            if (state.compareAndSet(
                    current,
                    State(
                        nextId = current.nextId + 1L,
                        drafts = drafts,
                    ),
                )
            ) {
                return token
            }
        }
    }

    fun take(token: String): Content? {
        // A blank token returns null without reading the state.
        if (token.isBlank()) return null
        while (true) {
            val current = state.value
            // An unknown, evicted or already taken token returns null.
            val content = current.drafts[token] ?: return null
            if (
                state.compareAndSet(
                    current,
                    current.copy(drafts = current.drafts - token),
                )
            ) {
                return content
            }
        }
    }

    data class State(
        val nextId: Long = 0L,
        val drafts: Map<String, Content> = emptyMap(),
    )

    private val state = MutableStateFlow(State())
    private const val MaximumEntries = 32
}
