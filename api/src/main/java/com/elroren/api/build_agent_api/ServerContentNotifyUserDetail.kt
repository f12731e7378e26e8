/*
 * Maps a user notification's message type and content to and from a BamValue object using the keys
 * message_type and content, which fromJson and toJson must keep identical.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ServerContentNotifyUserDetail(
    val messageType: String? = null,
    val content: String? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * A null object yields a null detail, not an empty one; each present object has both
         * fields read with readString.
         */
        fun fromJson(json: BamValue.ObjectValue?): ServerContentNotifyUserDetail? {
            if (json == null) return null
            return ServerContentNotifyUserDetail(
                messageType = json.fields["message_type"].readString(),
        content = json.fields["content"].readString(),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue =         bamObject(
        "message_type" to messageType.bamValueOrNull(),
        "content" to content.bamValueOrNull(),
    )
}
