/*
 * Models a conversation's snippets, opening dialog, message IDs and per-section message ID groups
 * as a BamValue-serializable record. fromJson and toJson use the same snake_case keys, so renaming
 * a key in one breaks round trips unless the other changes too.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 对话相关属性
 */
data class FlowMarketplaceInteractionCommonConversation(
    /**
     * Snippet 列表
     */
    val snippets: List<String>? = null,
    /**
     * 开场白
     */
    val openingDialog: FlowMarketplaceInteractionCommonOpeningDialog? = null,
    /**
     * 消息ID列表，按 int64 序列化
     */
    val messageIdList: List<String>? = null,
    /**
     * 按 section 分组的消息ID，key 为 Section ID
     */
    val sectionId2MessageIds: Map<String, BamValue>? = null,
) : BamJsonSerializable {

    companion object {
        /**
         * A null input yields null, not an empty conversation.
         */
        fun fromJson(json: BamValue.ObjectValue?): FlowMarketplaceInteractionCommonConversation? {
            val obj = json ?: return null
            // Message IDs are read with readInt64 but held as strings, while the section map stays
            // as raw BamValue entries.
            return FlowMarketplaceInteractionCommonConversation(
                snippets = obj.fields["snippets"].readList { it.readString() },
                openingDialog = obj.fields["opening_dialog"].readObject { FlowMarketplaceInteractionCommonOpeningDialog.fromJson(it) },
                messageIdList = obj.fields["message_id_list"].readList { it.readInt64() },
                sectionId2MessageIds = obj.fields["section_id_2_message_ids"].readJsonObject(),
            )
        }
    }

    /**
     * Message IDs are written with bamInt64ListOrNull to mirror the int64 read in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "snippets" to snippets.bamValueOrNull(),
        "opening_dialog" to openingDialog.bamValueOrNull(),
        "message_id_list" to messageIdList.bamInt64ListOrNull(),
        "section_id_2_message_ids" to sectionId2MessageIds.bamValueOrNull(),
    )
}
