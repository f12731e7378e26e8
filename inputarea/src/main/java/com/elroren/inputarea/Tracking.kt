/*
 * Builds one tracking event for a submitted message and turns it into a flat string map.
 * sendClawMessageSubmitLog gets its source list from buildSubmitTrackingSources and then passes
 * the event to the caller's sendLog. buildSubmitTrackingSources adds sources in a fixed order:
 * skills, attachments, @-members, then other extracted items. Skill ids already used by datasets
 * are skipped, and extracted member items whose ids are already in atMembers are skipped too.
 * Every text value goes through normalizedText, so blank strings count as missing.
 */
package com.elroren.inputarea

fun sendClawMessageSubmitLog(
    params: SendClawMessageSubmitLogParams,
    sendLog: (ClawMessageSubmitTrackingEvent) -> Unit
) {
    val fromTypeItems = buildSubmitTrackingSources(params)
    // Any value other than "video" is reported as "normal".
    val projectType = if (params.projectType == "video") "video" else "normal"
    // Only normal project groups fall back to the session id as project id
    val projectId = normalizedText(params.projectId)
        ?: params.sessionId.takeIf { params.isProject && projectType == "normal" }

    sendLog(
        ClawMessageSubmitTrackingEvent(
            agentId = params.agentId,
            sessionId = params.sessionId,
            messageId = params.messageId,
            fromType = fromTypeItems.map { it.type },
            fromTitle = fromTypeItems.map { it.title },
            fromExtraInfo = fromTypeItems.mapNotNull { it.extraInfo },
            fromVoice = if (params.fromVoice) 1 else 0,
            projectType = projectType,
            projectId = projectId,
            conversationId = params.conversationId,
            selectVideoCount = params.selectVideoCount
        )
    )
}

fun ClawMessageSubmitTrackingEvent.toTrackingProperties(): Map<String, String> {
    return buildMap {
        put("claw_id", agentId)
        put("session_id", sessionId)
        put("message_id", messageId)
        put("from_type", fromType.joinToString(","))
        put("from_title", fromTitle.joinToString(","))

        // The key is left out entirely when there is no extra info, rather than being written as
        // an empty string.
        if (fromExtraInfo.isNotEmpty()) {
            put("from_extra_info", fromExtraInfo.joinToString(","))
        }
        put("from_voice", fromVoice.toString())
        put("project_type", projectType)
        // Optional fields are only written when they are non-null.
        projectId?.let { put("project_id", it) }
        conversationId?.let { put("conversation_id", it) }
        selectVideoCount?.let { put("select_vedio_count", it.toInt().toString()) }
    }
}

fun buildSubmitTrackingSources(params: SendClawMessageSubmitLogParams): List<SubmitTrackingSource> {
    val itemsFromInput = buildList {
        addAll(getSkillTrackingSources(params))
        addAll(params.attachments.map { attachment ->
            val fileKey = normalizedText(attachment.fileUri) ?: normalizedText(attachment.id)
            SubmitTrackingSource(
                type = "mention_file",
                title = normalizedText(attachment.name) ?: fileKey ?: "未命名文件",
                extraInfo = fileKey
            )
        })
        addAll(params.atMembers.map { member ->
            SubmitTrackingSource(
                type = if (member.type == AtMentionType.Agents) "mention_agent" else "mention_user",
                title = normalizedText(member.name) ?: member.id,
                extraInfo = normalizedText(member.id)
            )
        })
        // Extracted items come last, so dataset_selected sources follow every mention.
        addAll(getExtractedItemTrackingSources(params))
    }

    // If the input gives no sources, a single default source is used. Voice is checked first, so
    // fromVoice=true with isProject=true gives "voice_submit".
    if (itemsFromInput.isEmpty()) {
        val defaultParagraphType = when {
            params.fromVoice -> "voice_submit"
            params.isProject -> "project_group_text"
            else -> "single_agent_text"
        }
        return listOf(
            SubmitTrackingSource(
                type = defaultParagraphType,
                title = defaultParagraphType,
                extraInfo = null
            )
        )
    }

    // For voice input that also has mentions, voice_submit is appended after them so the voice
    // origin is still reported.
    return if (params.fromVoice) {
        itemsFromInput + SubmitTrackingSource(
            type = "voice_submit",
            title = "voice_submit",
            extraInfo = null
        )
    } else {
        itemsFromInput
    }
}

private fun getSkillTrackingSources(
    params: SendClawMessageSubmitLogParams
): List<SubmitTrackingSource> {
    val items = mutableListOf<SubmitTrackingSource>()
    // Seeded with dataset ids so datasets are not reported again as skills; also dedups skill ids
    val datasetIds = params.extractedItems
        .filter { it.type == "dataset" }
        .flatMapTo(mutableListOf()) { item -> listOf(item.id) + item.ids }
        .mapNotNull { normalizedText(it) }
        .toMutableSet()

    // Skips blank ids and any id already seen. The title comes from the explicit title, else the
    // display name of an enabled skill matching by id or alias, else the id itself.
    fun addSkill(id: String?, title: String? = null) {
        val skillId = normalizedText(id) ?: return
        // Set.add returns false for an id that is already present. This covers both dataset ids
        // and skills added earlier.
        if (!datasetIds.add(skillId)) return
        val matchedTitle = params.enabledSkills
            .firstOrNull { it.id == skillId || it.alias == skillId }
            ?.displayName
        items += SubmitTrackingSource(
            type = "mention_skill",
            title = normalizedText(title) ?: normalizedText(matchedTitle) ?: skillId,
            extraInfo = skillId
        )
    }

    params.extractedItems.forEach { item ->
        when (item.type) {
            "skills" -> addSkill(item.id, item.name)
            "skill" -> if (item.ids.isNotEmpty()) {
                item.ids.forEachIndexed { index, id ->
                    addSkill(id, item.names.getOrNull(index))
                }
            } else {
                addSkill(item.id, item.name)
            }
        }
    }

    // skillIds are handled after extracted items, so an id seen earlier keeps its earlier title.
    params.skillIds.forEach { id -> addSkill(id) }

    return items
}

private fun getExtractedItemTrackingSources(
    params: SendClawMessageSubmitLogParams
): List<SubmitTrackingSource> {
    // Keys are prefixed with the member kind ("agent:7" or "user:7"), so a user and an agent that
    // share an id do not suppress each other.
    val atMemberIds = params.atMembers.mapNotNullTo(mutableSetOf()) { member ->
        normalizedText(member.id)?.let { id ->
            val type = if (member.type == AtMentionType.Agents) "agent" else "user"
            "$type:$id"
        }
    }

    // Unlisted types, including the skill types handled in getSkillTrackingSources, map to null
    // and are dropped.
    return params.extractedItems.mapNotNull { item ->
        when (item.type) {
            "experts" -> memberTrackingSource(item, "mention_agent", "agent", atMemberIds)
            "member" -> memberTrackingSource(item, "mention_user", "user", atMemberIds)
            "people" -> memberTrackingSource(item, "mention_user", "user", atMemberIds)
            "user" -> memberTrackingSource(item, "mention_user", "user", atMemberIds)
            "agent" -> memberTrackingSource(item, "mention_agent", "agent", atMemberIds)
            "files" -> SubmitTrackingSource(
                type = "mention_file",
                title = normalizedText(item.name) ?: "未命名文件",
                extraInfo = normalizedText(item.id)
                    ?: normalizedText(item.uri)
                    ?: normalizedText(item.url)
            )
            "dataset" -> SubmitTrackingSource(
                type = "dataset_selected",
                title = normalizedText(item.name) ?: item.id,
                extraInfo = normalizedText(item.id)
            )
            else -> null
        }
    }
}

private fun memberTrackingSource(
    item: ClawConversationExtractedItem,
    sourceType: String,
    keyType: String,
    ignoredKeys: Set<String>
): SubmitTrackingSource? {
    // Items without a usable id produce no source.
    val id = normalizedText(item.id) ?: return null
    if (ignoredKeys.contains("$keyType:$id")) return null
    return SubmitTrackingSource(
        type = sourceType,
        title = normalizedText(item.name) ?: id,
        extraInfo = id
    )
}

/**
 * Trims the value and returns null for null, empty or whitespace-only input.
 */
private fun normalizedText(value: String?): String? {
    val text = value?.trim()
    return text?.takeIf { it.isNotEmpty() }
}
