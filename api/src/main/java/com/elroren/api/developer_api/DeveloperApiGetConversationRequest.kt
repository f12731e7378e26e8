/*
 * Holds the parameters of a get-conversation call and converts them to and from a BamValue object.
 * It has the same fields as the participants read-index request except conversation_id. toJson and
 * fromJson share one set of snake_case keys, which must stay aligned.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

/**
 * Every property is optional with a null default, so callers name only the ones they need.
 */
public data class DeveloperApiGetConversationRequest(
    public val botId: String? = null,
    public val draftMode: Boolean? = null,
    public val presetBot: String? = null,
    public val scene: DeveloperApiScene? = null,
    public val bizKind: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_id" to botId.bamValueOrNull(),
        "draft_mode" to draftMode.bamValueOrNull(),
        "preset_bot" to presetBot.bamValueOrNull(),
        "scene" to scene.bamValueOrNull(),
        "biz_kind" to bizKind.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetConversationRequest? {
            // A null input returns a null result straight away.
            if (json == null) {
                return null
            }
            return DeveloperApiGetConversationRequest(
                botId = json.fields["bot_id"].readString(),
                draftMode = json.fields["draft_mode"].readBoolean(),
                presetBot = json.fields["preset_bot"].readString(),
                scene = DeveloperApiScene.fromJson(json.fields["scene"]),
                bizKind = json.fields["biz_kind"].readString(),
            )
        }
    }
}
