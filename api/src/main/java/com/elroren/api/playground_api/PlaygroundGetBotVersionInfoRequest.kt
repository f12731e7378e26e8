/*
 * Carries a bot id, a version and a scene to and from a Bam JSON object. It uses the keys bot_id,
 * version and scene, and toJson and fromJson name them separately, so a renamed key must change in
 * both.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundGetBotVersionInfoRequest(
    val botId: String? = null,
    val version: String? = null,
    val scene: PlaygroundGetBotVersionScene? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "bot_id" to botId.bamValueOrNull(),
            "version" to version.bamValueOrNull(),
            "scene" to scene.bamValueOrNull()
        )
    }

    companion object {
        /**
         * A null object gives null. Absent fields leave their property null, and a scene that
         * matches no entry also reads as null.
         */
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetBotVersionInfoRequest? {
            if (json == null) return null
            return PlaygroundGetBotVersionInfoRequest(
                botId = json.fields["bot_id"].readString(),
                version = json.fields["version"].readString(),
                scene = PlaygroundGetBotVersionScene.fromJson(json.fields["scene"])
            )
        }
    }
}
