/*
 * Turns a chat message into input-area clipboard data, so it can be pasted back as editable
 * segments. User messages flagged with prefixAgentSkillName get leading skill chips first. The
 * display content follows: either a single text segment, or markup scanned tag by tag. In that
 * markup, spans with a known data-type become mention, skill, file or shot-reference plugin
 * segments, other tags are unwrapped, and adjacent text is merged. The segment definitions of the
 * same four plugins are bundled with the segments, so the paste side can read every type the
 * parser emits.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatAgentSkill
import com.elroren.domain.conversation.ChatMentionType
import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ChatMessageMember
import com.elroren.domain.conversation.MessageSender
import com.elroren.inputarea.AtMember
import com.elroren.inputarea.AtMembersPlugin
import com.elroren.inputarea.AtMentionType
import com.elroren.inputarea.CozeClawSkillSegmentData
import com.elroren.inputarea.CozeClawSkillsInputAreaPlugin
import com.elroren.inputarea.FileReferenceInputAreaPlugin
import com.elroren.inputarea.FileReferenceSegmentData
import com.elroren.inputarea.InputAreaSegmentDefinition
import com.elroren.inputarea.InputSegment
import com.elroren.inputarea.InputSegmentsClipboardData
import com.elroren.inputarea.createAtMentionSegment
import com.elroren.inputarea.createCozeClawSkillSegment
import com.elroren.inputarea.createFileReferenceSegment
import com.elroren.inputarea.createInputSegmentsClipboardData
import com.elroren.inputarea.createTextSegment
import com.elroren.inputarea.ShotReferencePlugin
import com.elroren.inputarea.ShotReferenceSegmentData

internal fun chatMessageSegmentClipboardData(message: ChatMessage): InputSegmentsClipboardData {
    return createInputSegmentsClipboardData(chatMessageClipboardInputSegments(message), chatMessageClipboardSegmentDefinitions())
}

internal fun chatMessageClipboardInputSegments(message: ChatMessage): List<InputSegment> {
    val segments = mutableListOf<InputSegment>()
    // Skill chips appear only for user-sent messages with the prefix flag, and always before the
    // content segments.
    if (message.sender == MessageSender.User && message.prefixAgentSkillName) {
        appendOldSessionSkillSegments(segments, message.skillIds, message.agentSkills)
    }
    segments += chatMessageContentInputSegments(content = chatMessageDisplayContent(message), atMembers = message.atMembers)
    return segments
}

internal fun chatMessageContentInputSegments(content: String, atMembers: List<ChatMessageMember>): List<InputSegment> {
    // Content that doesn't look like markup becomes at most one text segment, and empty content
    // yields an empty list.
    return if (content.chatClipboardMaybeContainsHtml()) {
        parseRichContentInputSegments(rawContent = content, atMembers = atMembers)
    } else {
        listOfNotNull(content.takeIf { it.isNotEmpty() }?.let { createTextSegment(it) })
    }
}

internal fun chatMessageClipboardSegmentDefinitions(): List<InputAreaSegmentDefinition> {
    return AtMembersPlugin().segments +
        FileReferenceInputAreaPlugin().segments +
        CozeClawSkillsInputAreaPlugin().segments +
        ShotReferencePlugin().segments
}

private fun appendOldSessionSkillSegments(segments: MutableList<InputSegment>, skillIds: List<String>, agentSkills: List<ChatAgentSkill>) {
    // Either list empty means no chip can resolve, so nothing is added.
    if (skillIds.isEmpty() || agentSkills.isEmpty()) return
    val skillById = agentSkills.associateBy { it.id }
    // Chip order follows skillIds, not agentSkills. Ids with no matching skill, or a skill with a
    // blank id or name, are dropped. A repeated id gives repeated chips, and associateBy keeps the
    // last skill for a duplicated skill id.
    skillIds
        .mapNotNull { skillById[it] }
        .filter { it.id.isNotBlank() && it.name.isNotBlank() }
        .forEach { skill ->
            segments += createCozeClawSkillSegment(
                CozeClawSkillSegmentData(
                    id = skill.id,
                    name = skill.name,
                    isDataset = skill.isDataset,
                    iconUrl = skill.iconUrl.takeIf { it.isNotBlank() },
                ),
            )
        }
}

private fun parseRichContentInputSegments(rawContent: String, atMembers: List<ChatMessageMember>): List<InputSegment> {
    val segments = mutableListOf<InputSegment>()
    appendRichContentRange(rawContent = rawContent, start = 0, endIndex = rawContent.length, atMembers = atMembers, segments = segments)
    return segments
}

// Walks the tags in [start, endIndex): known rich tags become plugin segments, unknown tags are unwrapped recursively.
private fun appendRichContentRange(
    rawContent: String,
    start: Int,
    endIndex: Int,
    atMembers: List<ChatMessageMember>,
    segments: MutableList<InputSegment>,
) {
    var index = start
    while (index < endIndex) {
        // The takeIf rejects -1 and any '<' at or past endIndex, so the rest of the range is
        // flushed as plain text.
        val tagStart = rawContent
            .indexOf('<', index)
            .takeIf { it in index until endIndex } ?: run {
            appendTextSegment(segments, rawContent.substring(index, endIndex))
            return
        }
        if (tagStart > index) {
            appendTextSegment(segments, rawContent.substring(index, tagStart))
        }
        // An unterminated '<' is kept literally, together with everything after it up to endIndex.
        val tagEnd = rawContent
            .indexOf('>', tagStart + 1)
            .takeIf { it in (tagStart + 1) until endIndex } ?: run {
            appendTextSegment(segments, rawContent.substring(tagStart, endIndex))
            return
        }
        val rawTag = rawContent.substring(tagStart + 1, tagEnd)
        // Matched closing tags are jumped over through nextIndex, so a closing tag reached here
        // has no opener in range and is dropped.
        if (rawTag.chatClipboardIsClosingTag()) {
            index = tagEnd + 1
            continue
        }
        val tagName = rawTag.chatClipboardTagName()
        // A br becomes a newline that is exempt from the source line-break collapsing.
        if (tagName == "br") {
            appendTextSegment(segments, "\n", collapseSourceLineBreaks = false)
            index = tagEnd + 1
            continue
        }

        // A closing tag found beyond endIndex is ignored, so a tag closed outside the current
        // range counts as unclosed.
        val closeStart = rawContent.chatClipboardFindClosingTagStart(tagName, tagEnd + 1)
            .takeIf { it in 0 until endIndex }
        // With a close, scanning resumes after the closing '>'. Without one, it resumes just after
        // the opening tag, and the following content is read as siblings.
        val nextIndex = closeStart
            ?.let { rawContent.indexOf('>', it + 1).takeIf { closeEnd -> closeEnd in (it + 1) until endIndex } }
            ?.plus(1)
            ?: (tagEnd + 1)

        val richSegment = if (closeStart != null) {
            toRichInputSegment(
                tagHtml = rawTag,
                innerHtml = rawContent.substring(tagEnd + 1, closeStart),
                atMembers = atMembers,
            )
        } else {
            null
        }
        if (richSegment != null) {
            segments += richSegment
        } else if (closeStart != null) {
            appendRichContentRange(
                rawContent = rawContent,
                start = tagEnd + 1,
                endIndex = closeStart,
                atMembers = atMembers,
                segments = segments,
            )
        }
        index = nextIndex
    }
}

private fun toRichInputSegment(tagHtml: String, innerHtml: String, atMembers: List<ChatMessageMember>): InputSegment? {
    // data-type is trimmed and matched case-insensitively. A missing or unrecognised value returns
    // null, which makes the caller unwrap the span.
    val dataType = tagHtml.chatClipboardAttributeValue("data-type")?.trim()?.lowercase()
    return when (dataType) {
        "member", "agent" -> toMentionInputSegment(tagHtml, innerHtml, dataType, atMembers)
        "skills" -> toSkillInputSegment(tagHtml, innerHtml)
        "files", "collects", "favorite-file" -> toFileInputSegment(tagHtml, innerHtml)
        "slot-reference" -> toShotReferenceInputSegment(tagHtml, innerHtml)
        else -> null
    }
}

private fun toMentionInputSegment(tagHtml: String, innerHtml: String, dataType: String, atMembers: List<ChatMessageMember>): InputSegment? {
    val id = tagHtml.chatClipboardAttributeValue("data-id")?.trim().orEmpty()
    // Only one leading "@" is stripped from the visible label.
    val label = innerHtml.chatClipboardRichTagLabel()?.removePrefix("@")?.trim().orEmpty()
    // Both an id and a label are required. Otherwise null is returned and the span is unwrapped as
    // plain content.
    if (id.isEmpty() || label.isEmpty()) return null
    val mentionType = if (dataType == "agent") ChatMentionType.Agent else ChatMentionType.User
    // A known member supplies the name and avatar. If none is found, the label and the first img
    // src in the inner markup are used.
    val member = atMembers.firstOrNull { it.matchesMention(id = id, type = mentionType) }
    return createAtMentionSegment(
        AtMember(
            id = id,
            type = if (dataType == "agent") AtMentionType.Agents else AtMentionType.People,
            name = member?.name?.takeIf { it.isNotBlank() } ?: label,
            avatar = member?.avatarUrl?.takeIf { it.isNotBlank() } ?: imageSrc(innerHtml),
            orgId = tagHtml.chatClipboardAttributeValue("data-org-id")?.trim()?.takeIf { it.isNotEmpty() },
        ),
    )
}

private fun toSkillInputSegment(tagHtml: String, innerHtml: String): InputSegment? {
    val id = tagHtml.chatClipboardAttributeValue("data-id")?.trim().orEmpty()
    val name = innerHtml.chatClipboardRichTagLabel().orEmpty()
    if (id.isEmpty() || name.isEmpty()) return null
    return createCozeClawSkillSegment(
        CozeClawSkillSegmentData(
            id = id,
            name = name,
            iconUrl = imageSrc(innerHtml),
        ),
    )
}

private fun toFileInputSegment(tagHtml: String, innerHtml: String): InputSegment? {
    val id = tagHtml.chatClipboardAttributeValue("data-id")?.trim().orEmpty()
    val name = innerHtml.chatClipboardRichTagLabel().orEmpty()
    if (id.isEmpty() || name.isEmpty()) return null
    return createFileReferenceSegment(
        FileReferenceSegmentData(
            id = id,
            url = tagHtml.chatClipboardAttributeValue("data-url")?.trim()?.takeIf { it.isNotEmpty() },
            name = name,
            extension = fileExtension(name),
        ),
    )
}

private fun toShotReferenceInputSegment(tagHtml: String, innerHtml: String): InputSegment? {
    val label = innerHtml.chatClipboardRichTagLabel().orEmpty()
    if (label.isEmpty()) return null
    // The shot index is the first digit run in the label, so "Shot 12" gives 12. It falls back to
    // 0 when the label has no digits or the number overflows Int.
    val id = Regex("""\d+""").find(label)?.value?.toIntOrNull() ?: 0
    return InputSegment.Plugin(
        id = "shot-ref-clipboard-$id-${label.hashCode()}",
        pluginId = "video-project-shot-reference",
        type = "video-project-shot-reference",
        data = ShotReferenceSegmentData(shotIndex = id, label = label),
        text = "「$label」",
    )
}

private fun ChatMessageMember.matchesMention(id: String, type: ChatMentionType): Boolean {
    // A member of the other mention type never matches. For users, the id may match either id or
    // accountId.
    if (this.type != type) return false
    return when (type) {
        ChatMentionType.Agent -> this.id == id
        ChatMentionType.User -> this.id == id || accountId == id
    }
}

// Merges into the previous text segment when possible so adjacent text stays one segment.
private fun appendTextSegment(segments: MutableList<InputSegment>, value: String, collapseSourceLineBreaks: Boolean = true) {
    val collapsed = if (collapseSourceLineBreaks) {
        // A run of CR/LF plus any following spaces or tabs is removed, so "a\n  b" becomes "ab".
        value.replace(Regex("[\\r\\n]+[ \\t]*"), "")
    } else {
        value
    }
    // A non-breaking space, including one from a decoded &nbsp;, becomes a plain space.
    val decoded = collapsed.chatClipboardDecodeHtmlEntities().replace('\u00a0', ' ')
    // Text that is empty after decoding is skipped, so no empty text segment is created.
    if (decoded.isEmpty()) return
    val last = segments.lastOrNull()
    if (last is InputSegment.Text) {
        segments[segments.lastIndex] = last.copy(text = last.text + decoded)
    } else {
        segments += createTextSegment(decoded)
    }
}

private fun imageSrc(html: String): String? {
    // Only the first img tag is used. The \1 backreference makes the closing quote match the
    // opening one, single or double.
    val imgRegex = Regex("""<img\b[^>]*\bsrc\s*=\s*(["'])(.*?)\1[^>]*>""", setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL))
    return imgRegex.find(html)?.groupValues?.getOrNull(2)
        ?.chatClipboardDecodeHtmlEntities()
        ?.trim()
        ?.takeIf { it.isNotEmpty() }
}

private fun fileExtension(name: String): String? {
    // "report.PDF" gives "pdf", while "README" and "file." give null.
    val extension = name.substringAfterLast('.', missingDelimiterValue = "")
    return extension.takeIf { it.isNotBlank() && it.length < name.length }?.lowercase()
}
