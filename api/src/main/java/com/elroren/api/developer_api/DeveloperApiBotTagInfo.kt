/*
 * Holds one key/value tag for a bot and converts it to and from a JSON object. The bot id and the
 * version are kept as Kotlin strings, but they are written with the int64 number helper and read
 * back with readInt64. Key and value use the plain value and string helpers.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DeveloperApiBotTagInfo(
    val botId: String? = null,
    val key: String? = null,
    val value: String? = null,
    val version: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "bot_id" to botId.bamInt64NumberOrNull(),
            "key" to key.bamValueOrNull(),
            "value" to value.bamValueOrNull(),
            "version" to version.bamInt64NumberOrNull(),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiBotTagInfo? {
            // A null object yields null rather than a tag with every field empty.
            if (json == null) return null
            return DeveloperApiBotTagInfo(
                botId = readInt64(json.fields["bot_id"]),
                key = readString(json.fields["key"]),
                value = readString(json.fields["value"]),
                version = readInt64(json.fields["version"]),
            )
        }
    }
}
