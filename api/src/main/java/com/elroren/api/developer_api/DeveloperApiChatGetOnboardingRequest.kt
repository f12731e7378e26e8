/*
 * Holds the optional parameters of a chat bot onboarding request and converts them to and from a
 * BamValue object keyed by snake_case names. toJson and the companion fromJson use the same five
 * keys, so renaming a key means changing both.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

/**
 * Every property defaults to null, so a request can be built with no arguments.
 */
data class DeveloperApiChatGetOnboardingRequest(
    val botId: String? = null,
    val draftMode: Boolean? = null,
    val botVersion: String? = null,
    val presetBot: String? = null,
    val scene: DeveloperApiScene? = null,

) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // Null properties are still handed to bamValueOrNull rather than skipped here, so how a
        // null entry appears is decided by that helper.
        return bamObject(
            "bot_id" to botId.bamValueOrNull(),
            "draft_mode" to draftMode.bamValueOrNull(),
            "bot_version" to botVersion.bamValueOrNull(),
            "preset_bot" to presetBot.bamValueOrNull(),
            "scene" to scene.bamValueOrNull(),

        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiChatGetOnboardingRequest? {
            // A null input gives a null request, not one with all fields null.
            val obj = json ?: return null
            // scene receives its raw field directly, while the string and boolean fields are read
            // through readString and readBoolean.
            return DeveloperApiChatGetOnboardingRequest(
                botId = readString(obj.fields["bot_id"]),
                draftMode = readBoolean(obj.fields["draft_mode"]),
                botVersion = readString(obj.fields["bot_version"]),
                presetBot = readString(obj.fields["preset_bot"]),
                scene = DeveloperApiScene.fromJson(obj.fields["scene"]),

            )
        }
    }
}
