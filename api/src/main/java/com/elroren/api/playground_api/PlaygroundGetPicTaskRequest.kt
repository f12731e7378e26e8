/*
 * Carries a bot id and a picture type for a picture task query, serialised under bot_id and
 * pic_type.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundGetPicTaskRequest(
    val botId: String? = null,
    val picType: PlaygroundPicType? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_id" to botId.bamValueOrNull(),
        "pic_type" to picType.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetPicTaskRequest? {
            if (json == null) return null
            return PlaygroundGetPicTaskRequest(
                botId = readString(json.fields["bot_id"]),
                picType = PlaygroundPicType.fromJson(json.fields["pic_type"])
            )
        }
    }
}
