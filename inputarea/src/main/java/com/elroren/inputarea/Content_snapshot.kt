/*
 * Builds a ClawContentSnapshot from an input draft made of text and plugin segments.
 * createClawContentSnapshot walks the segments once. On the way it collects skills, plugins,
 * mentions, datasets and referenced files into ordered maps and lists, and it renders each segment
 * to a text chunk. The chunks are joined into the origin query, which processClawQueryForServer
 * then rewrites: each {#Tag ...#}...{#/Tag#} slot whose tag is in ClawSlotConfigs is removed,
 * unwrapped or turned into inline HTML, and items are recorded as it goes. Items extracted from
 * the query, the segments and the files are then merged into one list with duplicates dropped.
 */
package com.elroren.inputarea

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * processClawQueryForServer runs one regex pass per entry, in this list order. Order matters:
 * SameStyleBlock and everything inside it is dropped first. The InputSlot and SelectSlot passes
 * unwrap their bodies, so any tags inside them are still there for the later passes to convert.
 */
private val ClawSlotConfigs = listOf(
    ClawSlotConfig("SameStyleBlock", ClawSlotMode.Remove),
    ClawSlotConfig("InputSlot", ClawSlotMode.ExtractContent),
    ClawSlotConfig("SelectSlot", ClawSlotMode.ExtractContent),
    ClawSlotConfig("ExpertMention", ClawSlotMode.ConvertToRichText),
    ClawSlotConfig("AtMention", ClawSlotMode.ConvertToRichText),
    ClawSlotConfig("ExcelTag", ClawSlotMode.ConvertToRichText),
    ClawSlotConfig("SkillTagBlock", ClawSlotMode.ExtractId),
    ClawSlotConfig("Image", ClawSlotMode.ConvertToRichText),
    ClawSlotConfig("Optimize", ClawSlotMode.Remove),
    ClawSlotConfig("ImageTemplate", ClawSlotMode.ConvertToRichText),
    ClawSlotConfig("TemplateTag", ClawSlotMode.ConvertToRichText),
    ClawSlotConfig("CollectTag", ClawSlotMode.ConvertToRichText),
    ClawSlotConfig("Voice", ClawSlotMode.ConvertToRichText),
    ClawSlotConfig("VideoAsset", ClawSlotMode.ConvertToRichText)
)

/**
 * pluginSegments supplies plain-text renderers for plugin segments whose data type has no
 * dedicated branch in toClawOriginQueryChunk.
 */
fun createClawContentSnapshot(
    draftSegments: List<InputSegment>,
    pluginSegments: List<InputAreaSegmentDefinition> = emptyList()
): ClawContentSnapshot {
    // Linked maps keep first-insertion order while deduplicating. A repeated key overwrites the
    // value but keeps its original position, so the last name seen wins for a skill that appears
    // twice.
    val knownSkills = linkedMapOf<String, String>()
    val plugins = linkedMapOf<String, ClawConversationPlugin>()
    val atMentions = linkedMapOf<String, ClawConversationAtMember>()
    val extractedItems = ArrayList<ClawConversationExtractedItem>()
    val fileItems = ArrayList<ClawConversationFile>()
    val queryChunks = ArrayList<String>()
    // Non-plugin segments give null data and match no branch, but they still add their text chunk
    // at the end of the loop.
    draftSegments.forEach { segment ->
        val plugin = segment as? InputSegment.Plugin
        val data = plugin?.data
        when (data) {
            is CozeClawSkillSegmentData -> {
                val skillId = data.submitId()
                // Skills are keyed by submitId, not the raw id, so a non-real skill with an alias
                // is recorded under that alias.
                if (skillId.isNotEmpty()) knownSkills[skillId] = data.name.trim()
                if (data.isDataset) {
                    // The dataset id falls back to the submit id when the raw id is blank. For
                    // example, with id " " and submit id "k1", the dataset id is "k1" and ids
                    // stays empty, because ids only carries the skill id when it differs from the
                    // dataset id.
                    val datasetId = data.id.trim().ifEmpty { skillId }
                    if (datasetId.isNotEmpty()) {
                        extractedItems += ClawConversationExtractedItem(
                            id = datasetId,
                            type = "dataset",
                            name = data.name.trim(),
                            ids = if (skillId.isNotEmpty() && skillId != datasetId) listOf(skillId) else emptyList()
                        )
                    }
                }
            }

            is CozeClawPluginSegmentData -> {
                val pluginId = data.id.trim()
                // This is the same type and pluginId check that toClawOriginQueryChunk applies, so
                // a plugin reaches the plugins list only when it is also rendered into the query
                // text.
                if (
                    plugin != null
                    && plugin.type == "coze-claw-skills.plugin"
                    && plugin.pluginId == "coze-claw-skills"
                    && pluginId.isNotEmpty()
                ) {
                    plugins[pluginId] = ClawConversationPlugin(pluginId = pluginId)
                }
            }

            is MentionSegmentData -> {
                val member = ClawConversationAtMember(
                    type = data.type,
                    id = data.id.trim(),
                    name = data.name.trim(),
                    avatarUrl = data.avatar
                )
                // The key combines type and id, so the same id under two mention types yields two
                // members. Members with a blank id are skipped.
                if (member.id.isNotEmpty()) atMentions["${member.type.value}:${member.id}"] = member
            }

            is FileReferenceSegmentData -> {
                data.toClawReferenceFile()?.let { fileItems += it }
            }
        }
        // Every segment contributes a chunk, even an empty one; joinClawContentChunks discards the
        // empties.
        queryChunks += segment.toClawOriginQueryChunk(pluginSegments)
    }
    val originQuery = joinClawContentChunks(queryChunks)
    // Slot tags are rewritten before the rich attributes are normalized, so normalization sees the
    // generated HTML rather than the raw tags.
    val processedQuery = processClawQueryForServer(originQuery)
    // Each referenced file becomes a "files" item whose id prefers uri, then url, and is otherwise
    // empty. Empty-id items bypass deduplication in mergeClawExtractedItems.
    val fileExtractedItems = fileItems.map {
        ClawConversationExtractedItem(
            id = it.uri ?: it.url.orEmpty(),
            type = "files",
            name = it.name,
            uri = it.uri,
            url = it.url,
            subType = "file"
        )
    }
    return ClawContentSnapshot(
        originQuery = originQuery,
        content = normalizeClawContentRichAttributes(processedQuery.query),
        skillIds = knownSkills.keys.toList(),
        plugins = plugins.values.toList(),
        atMembers = atMentions.values.toList(),
        referenceFiles = fileItems,
        extractedItems = mergeClawExtractedItems(
            processedQuery.extractedItems,
            extractedItems,
            fileExtractedItems
        )
    )
}

/**
 * Renders one segment to its contribution to the origin query. Text segments give their raw text,
 * and known plugin data types give a rich-text slot. Any other plugin uses the first definition
 * whose type matches; if there is none, or its toPlainText is null, the result is "".
 */
private fun InputSegment.toClawOriginQueryChunk(
    definitions: List<InputAreaSegmentDefinition>
): String = when (this) {
    is InputSegment.Text -> text
    is InputSegment.Plugin -> when (val pluginData = data) {
        is MentionSegmentData -> pluginData.toClawMentionSlot()
        is CozeClawSkillSegmentData -> pluginData.toClawSkillSlot()
        is CozeClawPluginSegmentData -> {
            // A plugin segment that fails the type and pluginId check renders to nothing.
            if (type == "coze-claw-skills.plugin" && pluginId == "coze-claw-skills") {
                pluginData.toClawPluginSlot()
            } else {
                ""
            }
        }
        is FileReferenceSegmentData -> pluginData.toClawFileSlot()
        else -> definitions.firstOrNull { it.type == type }?.toPlainText?.invoke(this).orEmpty()
    }
}

/**
 * A mention needs both a trimmed id and a trimmed name to render. Otherwise "" is returned and the
 * mention leaves no text in the query. Agents map to "agent" and every other type to "member".
 */
private fun MentionSegmentData.toClawMentionSlot(): String {
    val memberId = id.trim()
    val memberName = name.trim()
    if (memberId.isEmpty() || memberName.isEmpty()) return ""
    return createClawAtMentionRichText(
        ClawAtMentionRichTextOptions(
            avatarUrl = avatar,
            id = memberId,
            name = memberName,
            orgId = orgId,
            type = if (type == AtMentionType.Agents) "agent" else "member"
        )
    )
}

/**
 * Uses the same submitId that the skills map is keyed by, so the text slot and skillIds refer to
 * the same id.
 */
private fun CozeClawSkillSegmentData.toClawSkillSlot(): String {
    val skillId = submitId()
    val skillName = name.trim()
    if (skillId.isEmpty() || skillName.isEmpty()) return ""
    return createClawAtMentionRichText(
        ClawAtMentionRichTextOptions(
            avatarUrl = iconUrl,
            id = skillId,
            name = skillName,
            type = "skills"
        )
    )
}

// Non-real skills are submitted by their alias when one is set.
private fun CozeClawSkillSegmentData.submitId(): String =
    (if (isReal) id else alias?.takeIf { it.isNotBlank() } ?: id).trim()

/**
 * As with mentions, a blank id or name drops the plugin from the query text.
 */
private fun CozeClawPluginSegmentData.toClawPluginSlot(): String {
    val pluginId = id.trim()
    val pluginName = name.trim()
    if (pluginId.isEmpty() || pluginName.isEmpty()) return ""
    return createClawAtMentionRichText(
        ClawAtMentionRichTextOptions(
            avatarUrl = iconUrl,
            id = pluginId,
            name = pluginName,
            type = "plugin"
        )
    )
}

/**
 * Both file renderers rely on projectClawFileReference. When it returns null, this one gives ""
 * and toClawReferenceFile gives null, so the file vanishes from both the text and the file list.
 */
private fun FileReferenceSegmentData.toClawFileSlot(): String {
    val projection = this.projectClawFileReference() ?: return ""
    return createClawAtMentionRichText(
        ClawAtMentionRichTextOptions(
            id = projection.id,
            name = projection.name,
            fileUri = projection.fileUri,
            subType = "file",
            type = "files"
        )
    )
}

/**
 * Files built here are marked isReference and feed both referenceFiles and the "files" extracted
 * items.
 */
private fun FileReferenceSegmentData.toClawReferenceFile(): ClawConversationFile? {
    val projection = this.projectClawFileReference() ?: return null
    return ClawConversationFile(
        fileName = projection.name,
        fileUri = projection.fileUri,
        fileUrl = projection.fileUrl,
        isReference = true
    )
}

// Non-empty chunks are joined with a space unless whitespace already separates them.
private fun joinClawContentChunks(chunks: List<String>): String =
    chunks.filter { it.isNotEmpty() }.fold("") { result, chunk ->
        when {
            result.isEmpty() -> chunk
            // For example, ["a", "", "b"] gives "a b", ["a ", "b"] gives "a b" with no added
            // space, and an all-empty list gives "".
            result.last().isWhitespace() || chunk.first().isWhitespace() -> result + chunk
            else -> "$result $chunk"
        }
    }

/**
 * The returned query is trimmed, and extractedItems collects the items found by the ExtractId and
 * ConvertToRichText handlers, in match order.
 */
private fun processClawQueryForServer(query: String): ClawProcessedQuery {
    if (query.isEmpty()) return ClawProcessedQuery(query, emptyList())
    val extractedItems = ArrayList<ClawConversationExtractedItem>()
    // Each fold step feeds the output of the previous tag's pass into the next, so text generated
    // by an earlier pass is scanned by later ones.
    val processed = ClawSlotConfigs.fold(query) { currentQuery, config ->
        // Matches {#Tag ...#}content{#/Tag#}
        val regex = Regex(
            """\{#${Regex.escape(config.tag)}(?=[\s#])[^#]*#\}([\s\S]*?)\{#/${Regex.escape(config.tag)}#\}"""
        )
        // The lookahead (?=[\s#]) requires whitespace or # right after the tag name, so the Image
        // pass does not match {#ImageTemplate ...#}. Attributes cannot contain #, and the lazy
        // body ends at the first closing tag of the same name.
        currentQuery.replace(regex) { match ->
            val matchText = match.value
            // Group 1 is the body between the opening and closing tags; getOrElse guards the
            // lookup with "".
            val content = match.groupValues.getOrElse(1) { "" }
            when (config.mode) {
                // Remove drops the whole slot, body included, while ExtractContent keeps only the
                // trimmed body.
                ClawSlotMode.Remove -> ""
                ClawSlotMode.ExtractContent -> content.trim()
                ClawSlotMode.ExtractId -> {
                    // ExtractId slots only record items and leave no text behind.
                    extractClawSlotIds(config.tag, matchText, extractedItems)
                    ""
                }

                ClawSlotMode.ConvertToRichText -> convertClawSlotToRichText(
                    tag = config.tag,
                    match = matchText,
                    content = content,
                    extractedItems = extractedItems
                )
            }
        }
    }
    // Trimming here removes whitespace left at either end after slots were removed or replaced
    // with "".
    return ClawProcessedQuery(processed.trim(), extractedItems)
}

/**
 * Only SkillTagBlock is handled; for any other tag this function adds nothing.
 */
private fun extractClawSlotIds(
    tag: String,
    match: String,
    extractedItems: MutableList<ClawConversationExtractedItem>
) {
    when (tag) {
        "SkillTagBlock" -> {
            // A single id attribute wins, and the skills list is then not read.
            val skillId = clawSlotAttribute(match, "id")
            if (skillId != null) {
                extractedItems += ClawConversationExtractedItem(id = skillId, type = "skill")
                return
            }
            val encodedSkills = clawSlotAttribute(match, "skills")
            val decodedSkills = encodedSkills?.decodeClawUriComponent()
            // The skills attribute is percent-decoded and then parsed as a JSON array, and only
            // its object elements are kept. A decode failure, a parse failure or a non-array gives
            // an empty list.
            val skills: List<JsonObject> = decodedSkills
                ?.let { runCatching { Json.parseToJsonElement(it) as? JsonArray }.getOrNull() }
                ?.mapNotNull { it as? JsonObject }
                .orEmpty()
            // One item is added even when no skills were parsed. Its id is "", so it always
            // survives merging, and ids and names line up by index, with "" for a missing field.
            extractedItems += ClawConversationExtractedItem(
                id = "",
                type = "skill",
                ids = skills.map { (it["id"] as? JsonPrimitive)?.contentOrNull.orEmpty() },
                names = skills.map { (it["name"] as? JsonPrimitive)?.contentOrNull.orEmpty() }
            )
        }
    }
}

/**
 * Returns the replacement text for one matched slot. Attribute values and fallback names are
 * passed through escapeClawHtml before they go into the markup. Tags without a branch here keep
 * their raw body.
 */
private fun convertClawSlotToRichText(
    tag: String,
    match: String,
    content: String,
    extractedItems: MutableList<ClawConversationExtractedItem>
): String = when (tag) {
    "ExpertMention" -> {
        val agentId = clawSlotAttribute(match, "id") ?: "undefined"
        // The display name falls back to the trimmed slot body when no name attribute is present.
        val name = clawSlotAttribute(match, "name") ?: content.trim()
        val avatar = clawSlotAttribute(match, "avatar") ?: ""
        """<span contenteditable="false" data-id="${agentId.escapeClawHtml()}" class="select-mentions" style="display: inline-flex; align-items: center; position: relative;">
          <img src="${avatar.escapeClawHtml()}" style="width: 18px; height: 18px; border-radius: 50%; margin-right: 4px;" alt="${name.escapeClawHtml()}">
          <span style="font-size: 1rem; font-weight: 500; line-height: 1rem;" id="agent-name">${name.escapeClawHtml()}</span>
        </span>&nbsp;"""
    }

    "ImageTemplate" -> {
        val url = clawSlotAttribute(match, "url") ?: "undefined"
        val name = clawSlotAttribute(match, "name") ?: "undefined"
        """<span contenteditable="false" style="display: inline-flex; align-items:center; vertical-align: bottom;">
<img src="${url.escapeClawHtml()}" style="object-fit: cover; width:22px; height:22px; border-radius: 2px; pointer-events: none;" alt="${name.escapeClawHtml()}">
</span>"""
    }

    "TemplateTag" -> {
        val id = clawSlotAttribute(match, "id") ?: "undefined"
        // Only one template item is kept. A later TemplateTag slot updates the id of the first
        // template entry instead of appending a new one.
        val existing = extractedItems.indexOfFirst { it.type == "template" }
        if (existing >= 0) {
            extractedItems[existing] = extractedItems[existing].copy(id = clawSlotAttribute(match, "id") ?: "")
        } else {
            val templateId = clawSlotAttribute(match, "id")
            if (templateId != null) extractedItems += ClawConversationExtractedItem(templateId, "template")
        }
        val type = clawSlotAttribute(match, "type")
        val url = clawSlotAttribute(match, "url")
        // Markup is produced only when the type attribute parses to 7. For any other or missing
        // type the slot is replaced with "", though its template item has already been recorded.
        if (type?.toIntOrNull() != 7) "" else """<span contenteditable="false" data-template-id="${id.escapeClawHtml()}" style="display: inline-flex; align-items: center; vertical-align: bottom; margin-inline: 4px;">
${if (url != null) "<img src=\"${url.escapeClawHtml()}\" style=\"width:16px; height:16px; border-radius: 2px; margin-right: 2px; pointer-events: none;\" alt=\"模板\">" else "<span style=\"display: inline-flex; width:16px; height:16px; border-radius:2px; background:#e5e7eb;\"></span>"}
<span style="color: var(--coz-fg-secondary);">模板</span>
</span>"""
    }

    "CollectTag" -> {
        val collectId = clawSlotAttribute(match, "id") ?: "undefined"
        val type = clawSlotAttribute(match, "type") ?: "tool"
        // The item is added only when the raw id attribute exists, while the rendered data-id
        // falls back to "undefined".
        clawSlotAttribute(match, "id")?.let {
            extractedItems += ClawConversationExtractedItem(id = it, type = type)
        }
        val collectName = clawSlotAttribute(match, "name") ?: "undefined"
        val collectAvatar = clawSlotAttribute(match, "avatar")
        """<span contenteditable="false" data-id="${collectId.escapeClawHtml()}" data-type="collect" style="display: inline-flex; align-items: center; position: relative; vertical-align: -3px; border-radius: 6px; line-height: normal; padding: 0 6px;">
  <img src="${(collectAvatar ?: "undefined").escapeClawHtml()}" style="object-fit: cover; width:18px; height:18px; border-radius: 2px; pointer-events: none;" alt="${collectName.escapeClawHtml()}">
<span style="font-size: 14px; margin-left:2px; margin-right:4px; line-height: 16px; pointer-events: none; color: #6b7280;" id="collect">${collectName.escapeClawHtml()}</span>
</span>&nbsp;"""
    }

    "AtMention" -> {
        val memberId = clawSlotAttribute(match, "id") ?: "undefined"
        val memberType = clawSlotAttribute(match, "type") ?: "tool"
        val memberName = clawSlotAttribute(match, "name") ?: content.trim()
        val avatar = clawSlotAttribute(match, "avatar") ?: ""
        val fileUri = clawSlotAttribute(match, "file_uri")
        val fileUrl = clawSlotAttribute(match, "file_url")
        val sub = clawSlotAttribute(match, "sub")
        // The extracted item takes the raw name attribute or "", while the rendered text falls
        // back to the trimmed body. Type defaults to "tool" for both.
        clawSlotAttribute(match, "id")?.let {
            extractedItems += ClawConversationExtractedItem(
                id = it,
                type = memberType,
                name = clawSlotAttribute(match, "name").orEmpty(),
                uri = fileUri,
                url = fileUrl,
                subType = sub
            )
        }
        """<span contenteditable="false" data-id="${memberId.escapeClawHtml()}" data-type="${memberType.escapeClawHtml()}" data-org-id="${(clawSlotAttribute(match, "org_id") ?: "").escapeClawHtml()}" data-sub-type="${(sub ?: "default").escapeClawHtml()}" class="at-mention-wrapper" style="display: inline-flex; align-items: center; position: relative; vertical-align: -3px; border-radius: 6px; line-height: normal; padding: 0 6px;">
<img src="${avatar.escapeClawHtml()}" style="width: 18px; height: 18px; border-radius: 50%; margin-right: 2px; pointer-events: none;" alt="${memberName.escapeClawHtml()}">
<span style="font-size: 14px; line-height: 16px; pointer-events: none; color: #6b7280;">${memberName.escapeClawHtml()}</span>
</span>"""
    }

    "ExcelTag" -> {
        // Attribute order is fixed by the linked map and reproduced in the output.
        val attrs = linkedMapOf(
            "id" to clawSlotAttribute(match, "id"),
            "content" to clawSlotAttribute(match, "content"),
            "fileUri" to normalizeClawUploadFileUri(clawSlotAttribute(match, "fileUri") ?: ""),
            "fileName" to clawSlotAttribute(match, "fileName"),
            "sheetName" to clawSlotAttribute(match, "sheetName"),
            "sheetCount" to clawSlotAttribute(match, "sheetCount"),
            "rangeLabel" to clawSlotAttribute(match, "rangeLabel"),
            "row" to clawSlotAttribute(match, "row"),
            "col" to clawSlotAttribute(match, "col"),
            "rowCount" to clawSlotAttribute(match, "rowCount"),
            "colCount" to clawSlotAttribute(match, "colCount")
        )
        // Each missing attribute renders as "undefined".
        val slotAttrs = attrs.entries.joinToString(" ") { (key, value) -> "$key=\"${(value ?: "undefined").escapeClawHtml()}\"" }
        """<span data-type="excel-tag" id="${(attrs["id"] ?: "undefined").escapeClawHtml()}" $slotAttrs>
    ${(attrs["content"] ?: "undefined").escapeClawHtml()}
  </span>"""
    }

    "Image" -> {
        val imageUrl = clawSlotAttribute(match, "url") ?: "undefined"
        val type = clawSlotAttribute(match, "type") ?: "img"
        val imageName = clawSlotAttribute(match, "name") ?: "undefined"
        """<span contenteditable="false" style="display: inline-flex; vertical-align: text-bottom;">
<img src="${imageUrl.escapeClawHtml()}" style="width:22px; height:22px; border-radius: 4px; pointer-events: none; margin: 0 2px" alt="${imageName.escapeClawHtml()}">
<span style="display: none;">${(if (type == "img") imageUrl else imageName).escapeClawHtml()}</span>
</span>"""
    }

    "Voice" -> {
        val mode = clawSlotAttribute(match, "mode") ?: "undefined"
        val voice = clawSlotAttribute(match, "voice") ?: "undefined"
        val name = clawSlotAttribute(match, "name") ?: "undefined"
        """<span data-mode="${mode.escapeClawHtml()}" data-voice="${voice.escapeClawHtml()}" data-name="${name.escapeClawHtml()}">使用音色"${name.escapeClawHtml()}",</span>"""
    }

    "VideoAsset" -> {
        val videoId = clawSlotAttribute(match, "id") ?: ""
        val type = clawSlotAttribute(match, "type") ?: "video_asset"
        // An item is recorded only for a non-empty id, with type defaulting to "video_asset".
        if (videoId.isNotEmpty()) {
            extractedItems += ClawConversationExtractedItem(id = videoId, type = type)
        }
        val name = clawSlotAttribute(match, "name") ?: content.trim()
        val avatar = clawSlotAttribute(match, "avatar") ?: ""
        val fileUri = clawSlotAttribute(match, "file_uri") ?: ""
        """<span contenteditable="false" data-id="${videoId.escapeClawHtml()}" data-type="${type.escapeClawHtml()}" data-name="${(clawSlotAttribute(match, "name") ?: "").escapeClawHtml()}" data-avatar="${avatar.escapeClawHtml()}" data-file-uri="${fileUri.escapeClawHtml()}" class="at-mention-wrapper text-chart-2" style="display: inline-flex; align-items: center; position: relative; vertical-align: -4px; border-radius: 6px; line-height: normal; padding: 0 6px; pointer-events: none;"><span style="font-size: 14px; line-height: 16px;">${name.escapeClawHtml()}</span></span>&nbsp;"""
    }

    else -> content
}

/**
 * Replaces the five characters &, <, >, " and ' with entities and copies every other character
 * unchanged.
 */
private fun String.escapeClawHtml(): String = buildString {
    for (c in this@escapeClawHtml) {
        when (c) {
            '&' -> append("&amp;")
            '<' -> append("&lt;")
            '>' -> append("&gt;")
            '"' -> append("&quot;")
            '\'' -> append("&#39;")
            else -> append(c)
        }
    }
}

// Reads name="value" (or name='value'); empty values count as missing.
private fun clawSlotAttribute(sourceText: String, name: String): String? {
    // The double-quoted form is tried first across the whole text, so it wins even if a
    // single-quoted form appears earlier. Matching ignores case, and only the first match is used.
    val value = Regex(
        """${Regex.escape(name)}="([^"]*)"""",
        RegexOption.IGNORE_CASE
    ).find(sourceText)?.groupValues?.getOrNull(1)
        ?: Regex(
            """${Regex.escape(name)}='([^']*)'""",
            RegexOption.IGNORE_CASE
        ).find(sourceText)?.groupValues?.getOrNull(1)
    return value?.takeIf { it.isNotEmpty() }
}

/**
 * Strips an "upload" path segment that follows one leading segment after the checked prefix. For
 * example, that prefix followed by a/upload/b/c.xlsx becomes a/b/c.xlsx. URIs with fewer than
 * three parts after the prefix, or without the prefix, come back unchanged.
 */
private fun normalizeClawUploadFileUri(fileUri: String): String {
    if (!fileUri.startsWith("coze_space/")) return fileUri
    val parts = fileUri.removePrefix("coze_space/").split('/')
    if (parts.size >= 3 && parts[1] == "upload") return "${parts[0]}/${parts.drop(2).joinToString("/")}"
    return fileUri
}

// Percent-decodes UTF-8 sequences; returns null on malformed input.
private fun String.decodeClawUriComponent(): String? = runCatching {
    buildString {
        var index = 0
        while (index < this@decodeClawUriComponent.length) {
            // A run of consecutive percent escapes is collected into one byte list and decoded as
            // UTF-8 in one go, so a character spread over several escapes is rebuilt whole. A
            // non-hex digit makes digitToInt throw, which runCatching turns into null.
            if (this@decodeClawUriComponent[index] == '%' && index + 2 < this@decodeClawUriComponent.length) {
                val bytes = ArrayList<Byte>()
                while (index + 2 < this@decodeClawUriComponent.length && this@decodeClawUriComponent[index] == '%') {
                    bytes += ((this@decodeClawUriComponent[index + 1].digitToInt(16) shl 4)
                        or this@decodeClawUriComponent[index + 2].digitToInt(16)).toByte()
                    index += 3
                }
                append(bytes.toByteArray().decodeToString(throwOnInvalidSequence = true))
            } else {
                append(this@decodeClawUriComponent[index])
                index += 1
            }
        }
    }
}.getOrNull()

/**
 * Keeps an item with an empty id whatever else is in the list. Any other item survives only if its
 * type:id key has not been seen in an earlier group or earlier in the same group.
 */
private fun mergeClawExtractedItems(
    vararg groups: List<ClawConversationExtractedItem>
): List<ClawConversationExtractedItem> {
    val seen = linkedSetOf<String>()
    return groups.flatMap { it }.filter { item ->
        item.id.isEmpty() || seen.add("${item.type}:${item.id}")
    }
}
