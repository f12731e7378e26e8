/*
 * Holds the parameters for looking up participants' read index in a conversation, and converts
 * them to and from a BamValue object. toJson maps each property to a snake_case key, and the
 * companion's fromJson reads the same keys back, so both key lists must change together when a
 * field is added or renamed.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

/**
 * All six properties are nullable and default to null, so a caller can set any subset by name.
 */
public data class DeveloperApiGetConversationParticipantsReadIndexRequest(
    public val conversationId: String? = null,
    public val botId: String? = null,
    public val draftMode: Boolean? = null,
    public val presetBot: String? = null,
    public val scene: DeveloperApiScene? = null,
    public val bizKind: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "conversation_id" to conversationId.bamValueOrNull(),
        "bot_id" to botId.bamValueOrNull(),
        "draft_mode" to draftMode.bamValueOrNull(),
        "preset_bot" to presetBot.bamValueOrNull(),
        "scene" to scene.bamValueOrNull(),
        "biz_kind" to bizKind.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetConversationParticipantsReadIndexRequest? {
            // A null object gives a null request, not one with every field unset.
            if (json == null) {
                return null
            }
            return DeveloperApiGetConversationParticipantsReadIndexRequest(
                conversationId = json.fields["conversation_id"].readString(),
                botId = json.fields["bot_id"].readString(),
                draftMode = json.fields["draft_mode"].readBoolean(),
                presetBot = json.fields["preset_bot"].readString(),
                scene = DeveloperApiScene.fromJson(json.fields["scene"]),
                bizKind = json.fields["biz_kind"].readString(),
            )
        }
    }
}
