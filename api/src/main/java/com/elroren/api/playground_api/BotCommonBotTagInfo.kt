/*
 * Wraps an optional time-capsule description for a bot's tags. It is written under
 * time_capsule_info and read back through BotCommonTimeCapsuleInfo.fromJson.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class BotCommonBotTagInfo(
    val timeCapsuleInfo: BotCommonTimeCapsuleInfo? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "time_capsule_info" to bamValueOrNull(timeCapsuleInfo),
    )

    companion object {
        // A null input gives null. An object without the key still yields an instance, holding
        // whatever readObject returns for the missing field.
        fun fromJson(json: BamValue.ObjectValue?): BotCommonBotTagInfo? = json?.let {
            BotCommonBotTagInfo(
                timeCapsuleInfo = readObject(json.fields["time_capsule_info"]) { value -> BotCommonTimeCapsuleInfo.fromJson(value) },
            )
        }
    }
}
