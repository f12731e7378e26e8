/*
 * Holds the bot ID returned when a bot is copied into a space, and maps it to and from a JSON
 * object whose only key is bot_id.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/** 在空间内复制bot 出参 */
data class DeveloperApiDuplicateBotToSpaceData(
    val botId: String? = null
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "bot_id" to botId.bamValueOrNull()
    )

    companion object {
        // Returns null only when the given object is null; otherwise it always builds an instance.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiDuplicateBotToSpaceData? {
            if (json == null) return null
            return DeveloperApiDuplicateBotToSpaceData(
                json.fields["bot_id"].readString()
            )
        }
    }
}
