/*
 * Prepares outgoing chat content. buildChatSendProtocol splits the selected skill IDs into two
 * groups: those matching a known agent skill, where the first match may be prefixed to the query
 * as an @name mention, and the rest, which are submitted as IDs. chatRequestContent puts an
 * HTML-escaped quick reply fragment in front of the query.
 */
package com.elroren.data.conversation

import com.elroren.domain.conversation.ChatAgentSkill
import com.elroren.domain.conversation.ChatQuickReply

fun buildChatSendProtocol(
    query: String,
    skillIds: List<String>,
    agentSkills: List<ChatAgentSkill>,
    prefixAgentSkillName: Boolean,
): ChatSendProtocol {
    // With nothing to match against, the query and IDs pass through unchanged.
    if (skillIds.isEmpty() || agentSkills.isEmpty()) {
        return ChatSendProtocol(
            query = query,
            submitSkillIds = skillIds,
        )
    }

    val skillById = agentSkills
        .filter { skill -> skill.id.isNotBlank() && skill.name.isNotBlank() }
        .associateBy { it.id }
    if (skillById.isEmpty()) {
        return ChatSendProtocol(
            query = query,
            submitSkillIds = skillIds,
        )
    }

    // For example, ids [a, x] with only a known give submitIds [x]; when prefixing, the query "hi"
    // becomes "@" plus a's name plus " hi". Only the first matched skill is named.
    val mentionIds = skillIds.filter { it in skillById }
    val submitIds = skillIds.filterNot { it in skillById }
    val mentionedSkill = mentionIds.firstOrNull()?.let { skillById[it] }
    val nextQuery = if (!prefixAgentSkillName || query.isBlank() || mentionedSkill?.name.isNullOrBlank()) {
        query
    } else {
        "@${mentionedSkill?.name} $query"
    }

    return ChatSendProtocol(
        query = nextQuery,
        submitSkillIds = submitIds,
    )
}

fun chatRequestContent(
    query: String,
    quickReply: ChatQuickReply?,
    hasReference: Boolean,
): String {
    // A null quick reply, or one that renders blank, leaves the query as is.
    val quickReplyContent = quickReply?.toRichContent(hasReference)?.takeIf { it.isNotBlank() } ?: return query
    return if (query.isBlank()) quickReplyContent else "$quickReplyContent $query"
}

private fun ChatQuickReply.toRichContent(hasReference: Boolean): String {
    val normalizedName = name.trim()
    if (normalizedName.isEmpty()) return ""
    // The animated image wins over the static preview; with neither, only the escaped name text is
    // sent.
    val preview = animatedImageUrl?.trim()?.takeIf { it.isNotEmpty() }
        ?: previewImageUrl?.trim()?.takeIf { it.isNotEmpty() }
        ?: return normalizedName.escapeQuickReplyHtmlText()
    // The image is 72px square when a reference is attached, else 92px.
    val size = if (hasReference) 72 else 92

    return buildString {
        append("<span contenteditable=\"false\" data-type=\"quick_reply\">")
        append("<img src=\"${preview.escapeQuickReplyHtmlAttribute()}\" ")
        append("class=\"message-quick-reply\" ")
        append("style=\"width: ${size}px; height: ${size}px; object-fit: contain;\" ")
        append("alt=\"${normalizedName.escapeQuickReplyHtmlAttribute()}\" />")
        append("<span class=\"absolute -z-1 opacity-0\">${normalizedName.escapeQuickReplyHtmlText()}</span>")
        append("</span>")
    }
}

private fun String.escapeQuickReplyHtmlText(): String =
    replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

private fun String.escapeQuickReplyHtmlAttribute(): String =
    escapeQuickReplyHtmlText().replace("\"", "&quot;").replace("'", "&#39;")
