/*
 * Converts a conversation-detail response between a BamValue object and an immutable data class
 * holding the message list, two cursor/has-more pairs, the prologue, suggested questions, name,
 * icon URL, code, msg, participant map, read index, shortcuts and the suggested-questions show
 * mode. fromJson reads each snake_case key with a typed read helper, and toJson writes the same
 * keys back. Nested messages, shortcuts and the show mode are handed to their own fromJson and
 * bamValueOrNull, so this file only maps keys to fields.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so a partly filled or empty instance can be
 * built directly, and toJson always writes the same 17 keys whatever is set.
 */
data class DeveloperApiGetConversationDetailResponse(
    val messageList: List<DeveloperApiChatMessage>? = null,
    val cursor: String? = null,
    val hasmore: Boolean? = null,
    val conversationId: String? = null,
    val lastSectionId: String? = null,
    val prologue: DeveloperApiChatMessage? = null,
    val suggestedQuestions: List<DeveloperApiChatMessage>? = null,
    val name: String? = null,
    val iconUrl: String? = null,
    val code: String? = null,
    val msg: String? = null,
    val participantInfoMap: Map<String, BamValue>? = null,
    val nextCursor: String? = null,
    val nextHasMore: Boolean? = null,
    val readMessageIndex: String? = null,
    val shortcuts: ShortcutCommandShortcutStruct? = null,
    val suggestedQuestionsShowMode: BotCommonSuggestedQuestionsShowMode? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * A null input returns null rather than an empty instance. A key absent from fields gives
         * a null lookup, which is passed to the read helper for that field.
         */
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetConversationDetailResponse? {
            if (json == null) return null
            // Each list item and each nested object goes through readObject before its type's
            // fromJson. The show mode alone is given the raw field value.
            return DeveloperApiGetConversationDetailResponse(
                messageList = json.fields["message_list"].readList { item -> item.readObject { DeveloperApiChatMessage.fromJson(it) } },
                cursor = json.fields["cursor"].readString(),
                hasmore = json.fields["hasmore"].readBoolean(),
                conversationId = json.fields["conversation_id"].readString(),
                lastSectionId = json.fields["last_section_id"].readString(),
                prologue = json.fields["prologue"].readObject { DeveloperApiChatMessage.fromJson(it) },
                suggestedQuestions = json.fields["suggested_questions"].readList { item -> item.readObject { DeveloperApiChatMessage.fromJson(it) } },
                name = json.fields["name"].readString(),
                iconUrl = json.fields["icon_url"].readString(),
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
                participantInfoMap = json.fields["participant_info_map"].readJsonObject(),
                nextCursor = json.fields["next_cursor"].readString(),
                nextHasMore = json.fields["next_has_more"].readBoolean(),
                readMessageIndex = json.fields["read_message_index"].readString(),
                shortcuts = json.fields["shortcuts"].readObject { ShortcutCommandShortcutStruct.fromJson(it) },
                suggestedQuestionsShowMode = BotCommonSuggestedQuestionsShowMode.fromJson(json.fields["suggested_questions_show_mode"]),
            )
        }
    }

    /**
     * The key strings match those read in fromJson one for one, so a response read and then
     * written keeps the same key names. code goes back out as an int64 number, as it was read by
     * readInt64.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "message_list" to messageList.bamValueOrNull(),
            "cursor" to cursor.bamValueOrNull(),
            "hasmore" to hasmore.bamValueOrNull(),
            "conversation_id" to conversationId.bamValueOrNull(),
            "last_section_id" to lastSectionId.bamValueOrNull(),
            "prologue" to prologue.bamValueOrNull(),
            "suggested_questions" to suggestedQuestions.bamValueOrNull(),
            "name" to name.bamValueOrNull(),
            "icon_url" to iconUrl.bamValueOrNull(),
            // code is held as a string but written as an int64 number
            "code" to code.bamInt64NumberOrNull(),
            "msg" to msg.bamValueOrNull(),
            "participant_info_map" to participantInfoMap.bamValueOrNull(),
            "next_cursor" to nextCursor.bamValueOrNull(),
            "next_has_more" to nextHasMore.bamValueOrNull(),
            "read_message_index" to readMessageIndex.bamValueOrNull(),
            "shortcuts" to shortcuts.bamValueOrNull(),
            "suggested_questions_show_mode" to suggestedQuestionsShowMode.bamValueOrNull(),
        )
    }
}
