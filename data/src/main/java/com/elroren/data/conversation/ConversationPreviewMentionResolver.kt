/*
 * Converts mention markers in a conversation preview into "@name" labels, preferring a matching
 * atMembers entry, then the given fallback, then the next unused member name in list order. Both
 * resolve methods mark matched members as used, and that shared state lets the sequential path
 * skip names already shown, so results depend on call order.
 */
package com.elroren.data.conversation

import com.elroren.domain.conversation.ChatMentionType

/**
 * 独立的 @ 解析器：处理预览消息中 at:// 与 HTML span 的名称映射。
 *
 * 只负责基于 atMembers 元数据给出更丰富的名字。
 */
internal class ConversationPreviewMentionResolver(
    private val atMembers: List<ConversationPreviewAtMember>,
) {
    /**
     * Indices already shown, whether found by type and id or picked in sequence.
     */
    private val usedMemberIndices: MutableSet<Int> = mutableSetOf()
    /**
     * Forward-only cursor, so each member is offered in sequence at most once.
     */
    private var sequentialIndex = 0

    /**
     * span 的类型与 id 优先匹配 atMembers，未命中时退化到 span 文本，再退化到顺序名称。
     */
    fun resolveSpan(
        type: String?,
        dataId: String?,
        fallback: String,
    ): String {
        val mentionType: ChatMentionType? = type?.toConversationPreviewMentionType()
        val matchedIndexed =
            if (mentionType != null && !dataId.isNullOrBlank()) {
                atMembers.withIndex().firstOrNull { (_, member) ->
                    member.type == mentionType && member.id == dataId
                }
            } else {
                null
            }
        val selectedName =
            matchedIndexed?.value?.name?.takeIf { it.isNotBlank() }
                ?: fallback.takeIf { it.isNotBlank() }
                ?: nextSequentialName()
                ?: ""
        // Marked even when the matched name is blank, so the sequential path will not reuse it.
        matchedIndexed?.index?.let(usedMemberIndices::add)
        // Yields an empty string rather than a bare "@" when every source is blank.
        return buildString {
            if (selectedName.isNotBlank()) {
                append('@').append(selectedName)
            }
        }
    }

    /**
     * raw at 链接中的 `owner` 需直接映射为 fallback 标签（无标签时保留原 id）。
     */
    fun resolveAtUri(
        atId: String,
        fallback: String,
    ): String {
        // "owner" skips member lookup and leaves the sequential cursor untouched.
        if (atId == "owner") {
            return "@" + (fallback.normalizedConversationPreviewMentionLabel() ?: atId)
        }
        val parsedTarget = atId.toConversationPreviewAtTarget()
        val matchedIndexed =
            parsedTarget?.let { target ->
                atMembers.withIndex().firstOrNull { (_, member) ->
                    member.type == target.type && member.id == target.id
                }
            }
        val selectedId =
            matchedIndexed?.value?.name?.takeIf { it.isNotBlank() }
                ?: fallback.normalizedConversationPreviewMentionLabel()
                ?: nextSequentialName()
                ?: atId
        matchedIndexed?.index?.let(usedMemberIndices::add)
        return "@$selectedId"
    }

    private fun nextSequentialName(): String? {
        while (sequentialIndex < atMembers.size) {
            // Post-increment consumes the slot even when it is skipped below.
            val currentIndex = sequentialIndex++
            if (currentIndex in usedMemberIndices) {
                continue
            }
            val candidate = atMembers[currentIndex].name
            // A blank name is passed over without being marked used.
            if (candidate.isNotBlank()) {
                usedMemberIndices.add(currentIndex)
                return candidate
            }
        }
        return null
    }
}
