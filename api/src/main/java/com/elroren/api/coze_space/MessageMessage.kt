/*
 * Converts a chat message record between the Bam JSON object form and a Kotlin value. toJson
 * writes each property under its snake_case key, and the companion fromJson reads the same keys
 * back. Nested objects and list elements are handed to the fromJson of their own types, so both
 * key sets must be changed together when a field is added or renamed.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * All sixteen properties default to null, so a message can be built with only the fields a caller
 * has.
 */
data class MessageMessage(
    val messageId: String? = null,
    val type: MessageMessageType? = null,
    val steps: List<MessageStep>? = null,
    val content: String? = null,
    val fileList: List<CommonFile>? = null,
    val createTime: String? = null,
    val resumeData: MessageResumeData? = null,
    val referenceTemplate: List<CommonReferenceTemplate>? = null,
    val replaySuggests: List<MessageReplaySuggest>? = null,
    val referenceFavorite: List<CommonFavorite>? = null,
    val referenceContent: String? = null,
    val recordRootId: String? = null,
    val itemId: String? = null,
    val referenceItems: List<MessageReferenceTaskItem>? = null,
    val skillInfoList: List<MessageSkillInfo>? = null,
    val scoreInfo: MessageScoreInfo? = null
) : BamJsonSerializable {
    /**
     * createTime is the one field written through bamInt64NumberOrNull instead of bamValueOrNull:
     * it is held as a String here but goes on the wire through the int64 helper, which pairs with
     * readInt64 in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "message_id" to bamValueOrNull(messageId),
        "type" to bamValueOrNull(type),
        "steps" to bamValueOrNull(steps),
        "content" to bamValueOrNull(content),
        "file_list" to bamValueOrNull(fileList),
        "create_time" to bamInt64NumberOrNull(createTime),
        "resume_data" to bamValueOrNull(resumeData),
        "reference_template" to bamValueOrNull(referenceTemplate),
        "replay_suggests" to bamValueOrNull(replaySuggests),
        "reference_favorite" to bamValueOrNull(referenceFavorite),
        "reference_content" to bamValueOrNull(referenceContent),
        "record_root_id" to bamValueOrNull(recordRootId),
        "item_id" to bamValueOrNull(itemId),
        "reference_items" to bamValueOrNull(referenceItems),
        "skill_info_list" to bamValueOrNull(skillInfoList),
        "score_info" to bamValueOrNull(scoreInfo)
    )

    companion object {
        // A null object gives a null message rather than one with every field empty.
        fun fromJson(json: BamValue.ObjectValue?): MessageMessage? = json?.let {
            // Lists are read in two layers: readList walks the array and readObject turns each
            // element into its item type through that type's fromJson. type gets the raw value
            // because MessageMessageType does its own wire-text matching.
            MessageMessage(
                messageId = readString(it.fields["message_id"]),
                type = MessageMessageType.fromJson(it.fields["type"]),
                steps = readList(it.fields["steps"]) { value -> readObject(value) { item -> MessageStep.fromJson(item) } },
                content = readString(it.fields["content"]),
                fileList = readList(it.fields["file_list"]) { value -> readObject(value) { item -> CommonFile.fromJson(item) } },
                createTime = readInt64(it.fields["create_time"]),
                resumeData = readObject(it.fields["resume_data"]) { item -> MessageResumeData.fromJson(item) },
                referenceTemplate = readList(it.fields["reference_template"]) { value -> readObject(value) { item -> CommonReferenceTemplate.fromJson(item) } },
                replaySuggests = readList(it.fields["replay_suggests"]) { value -> readObject(value) { item -> MessageReplaySuggest.fromJson(item) } },
                referenceFavorite = readList(it.fields["reference_favorite"]) { value -> readObject(value) { item -> CommonFavorite.fromJson(item) } },
                referenceContent = readString(it.fields["reference_content"]),
                recordRootId = readString(it.fields["record_root_id"]),
                itemId = readString(it.fields["item_id"]),
                referenceItems = readList(it.fields["reference_items"]) { value -> readObject(value) { item -> MessageReferenceTaskItem.fromJson(item) } },
                skillInfoList = readList(it.fields["skill_info_list"]) { value -> readObject(value) { item -> MessageSkillInfo.fromJson(item) } },
                scoreInfo = readObject(it.fields["score_info"]) { item -> MessageScoreInfo.fromJson(item) }
            )
        }
    }
}
