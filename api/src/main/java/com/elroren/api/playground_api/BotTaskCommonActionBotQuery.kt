/*
 * Wraps a single optional content string as the bot query payload held in BotTaskCommonAction's
 * botQueryAction. It is stored under the key "content".
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class BotTaskCommonActionBotQuery(
    val content: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "content" to bamValueOrNull(this.content),
    )

    companion object {
        // Returns null for null input; otherwise content is read with readString from the
        // "content" field.
        fun fromJson(json: BamValue.ObjectValue?): BotTaskCommonActionBotQuery? {
            if (json == null) return null
            return BotTaskCommonActionBotQuery(
                content = readString(json.fields["content"]),
            )
        }
    }
}
