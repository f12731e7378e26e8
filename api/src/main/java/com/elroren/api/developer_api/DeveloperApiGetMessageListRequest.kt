/*
 * Converts a message-list paging request to and from the Bam JSON object model. Each Kotlin
 * property maps to a snake_case key. toJson writes all thirteen keys through bamValueOrNull.
 * fromJson reads the same keys back with typed readers, and hands scene and load direction to
 * those types' own fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so DeveloperApiGetMessageListRequest() with no
 * arguments is a valid request, and callers set only the fields they need.
 */
data class DeveloperApiGetMessageListRequest(
    val conversationId: String? = null,
    /**
     *  游标
     */
    val cursor: String? = null,
    /**
     * 分页数量
     */
    val count: Double? = null,
    val botId: String? = null,
    val draftMode: Boolean? = null,
    val presetBot: String? = null,
    /**
     * 场景
     */
    val scene: DeveloperApiScene? = null,
    /**
     * 业务类型
     */
    val bizKind: String? = null,
    /**
     * 插入的历史消息列表
     */
    val insertHistoryMessageList: List<String>? = null,
    val loadDirection: DeveloperApiLoadDirection? = null,
    val mustAppend: Boolean? = null,
    val shareId: String? = null,
    val lastSectionId: String? = null
) : BamJsonSerializable {
    /**
     * A key is written for every property, whether set or not, and the key names must match those
     * read in fromJson for a round trip to keep values. For example, conversationId "c1" is
     * written as "conversation_id" and read back from that key.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "conversation_id" to bamValueOrNull(this.conversationId),
        "cursor" to bamValueOrNull(this.cursor),
        "count" to bamValueOrNull(this.count),
        "bot_id" to bamValueOrNull(this.botId),
        "draft_mode" to bamValueOrNull(this.draftMode),
        "preset_bot" to bamValueOrNull(this.presetBot),
        "scene" to bamValueOrNull(this.scene),
        "biz_kind" to bamValueOrNull(this.bizKind),
        "insert_history_message_list" to bamValueOrNull(this.insertHistoryMessageList),
        "load_direction" to bamValueOrNull(this.loadDirection),
        "must_append" to bamValueOrNull(this.mustAppend),
        "share_id" to bamValueOrNull(this.shareId),
        "last_section_id" to bamValueOrNull(this.lastSectionId)
    )

    companion object {
        // Builds a request from an already parsed object by looking up each key in its fields map.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetMessageListRequest? {
            // Null input gives null rather than an empty request.
            if (json == null) return null
            // Any non-null object produces a request, even one with none of the expected keys.
            return DeveloperApiGetMessageListRequest(
                conversationId = readString(json.fields["conversation_id"]),
                cursor = readString(json.fields["cursor"]),
                count = readDouble(json.fields["count"]),
                botId = readString(json.fields["bot_id"]),
                draftMode = readBoolean(json.fields["draft_mode"]),
                presetBot = readString(json.fields["preset_bot"]),
                scene = DeveloperApiScene.fromJson(json.fields["scene"]),
                bizKind = readString(json.fields["biz_kind"]),
                insertHistoryMessageList = readList(json.fields["insert_history_message_list"]) { item -> readString(item) },
                loadDirection = DeveloperApiLoadDirection.fromJson(json.fields["load_direction"]),
                mustAppend = readBoolean(json.fields["must_append"]),
                shareId = readString(json.fields["share_id"]),
                lastSectionId = readString(json.fields["last_section_id"])
            )
        }
    }
}
