/*
 * Creates @-mention plugin segments for members, inserts them into the editor and serializes their
 * data into an AtMention markup slot. With dedupe on, insertAtMention first looks for an existing
 * mention of the same member and returns it instead of inserting. Otherwise it builds a segment
 * with createAtMentionSegment, inserts it at the requested position and can emit a select event.
 */
package com.elroren.inputarea

import kotlin.random.Random

/**
 * Counter appended to segment ids after a random number, and it grows with every created segment.
 */
private var nextMentionSegmentId = 0L

suspend fun insertAtMention(
    model: InputAreaModel,
    member: AtMember,
    options: InsertAtMentionOptions = InsertAtMentionOptions(),
): InputSegment.Plugin {
    if (options.dedupe) {
        // Reuse an existing mention of the same member instead of inserting a duplicate.
        val existing = model.state.value.draft.bodySegments
            .filterIsInstance<InputSegment.Plugin>()
            .firstOrNull { segment ->
                val data = segment.data as? MentionSegmentData
                // Ids are compared after trimming, so " abc" and "abc" count as the same member,
                // but the type must also be equal.
                segment.pluginId == "at-members" &&
                    data != null &&
                    data.id.trim() == member.id.trim() &&
                    data.type == member.type
            }
        if (existing != null) return existing
    }

    val segment = createAtMentionSegment(member)
    model.editor.insertSegment(segment, options.position)
    if (options.emitSelect) {
        model.emit("at-members.select", AtMembersSelectPayload(member, segment, model))
    }
    return segment
}

fun createAtMentionSegment(member: AtMember): InputSegment.Plugin =
    InputSegment.Plugin(
        id = "mention-${Random.nextLong()}-${nextMentionSegmentId++}",
        type = "mention",
        pluginId = "at-members",
        data = MentionSegmentData(
            id = member.id,
            type = member.type,
            name = member.name.trim().ifEmpty { "未命名成员" },
            avatar = member.avatar,
            orgId = member.orgId,
        ),
        text = "@${member.name.trim().ifEmpty { "未命名成员" }}",
    )

val AtMentionType.label: String
    get() = if (this == AtMentionType.Agents) "Agent" else "成员"

fun MentionSegmentData.toMentionSlot(): String {
    val trimmedName = name.trim()
    if (trimmedName.isEmpty()) return ""
    val cleanName = trimmedName.replace("\"", "'")
    val cleanId = id.replace("\"", "'")
    // Double quotes are swapped for single quotes so values cannot end an attribute early, and an
    // empty or null avatar is written as "1".
    val cleanAvatar = avatar.orEmpty().replace("\"", "'").ifEmpty { "1" }
    return """{#AtMention file_url="" sub="" id="$cleanId" org_id="${orgId.orEmpty().replace("\"", "'")}" name="$cleanName" avatar="$cleanAvatar" type="${if (type == AtMentionType.Agents) "experts" else "people"}" file_uri="" #}$trimmedName{#/AtMention#}"""
}
