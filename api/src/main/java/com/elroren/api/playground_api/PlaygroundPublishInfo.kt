/*
 * Holds four optional strings and converts them to and from a BAM object. The Kotlin properties
 * are camelCase while the keys are snake_case: botId becomes bot_id, createTime becomes
 * create_time and botVersion becomes bot_version. toJson and fromJson use the same key set.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundPublishInfo(
    val botId: String? = null,
    val info: String? = null,
    val createTime: String? = null,
    val botVersion: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_id" to bamValueOrNull(botId),
        "info" to bamValueOrNull(info),
        "create_time" to bamValueOrNull(createTime),
        "bot_version" to bamValueOrNull(botVersion)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundPublishInfo? {
            // A null input returns null; a key missing from fields gives a null lookup, which goes
            // straight to readString.
            json ?: return null
            return PlaygroundPublishInfo(
                readString(json.fields["bot_id"]),
                readString(json.fields["info"]),
                readString(json.fields["create_time"]),
                readString(json.fields["bot_version"])
            )
        }
    }
}
