/*
 * Holds the optional content text of a bot-query action and converts it to and from a BamValue
 * object under the single key "content".
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class BotTaskCommonActionBotQuery(
    val content: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "content" to bamValueOrNull(content),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BotTaskCommonActionBotQuery? {
            // A null object gives null rather than an instance, so callers can tell a missing
            // action from an empty one.
            if (json == null) return null
            return BotTaskCommonActionBotQuery(
                content = readString(json.fields["content"]),
            )
        }
    }
}
