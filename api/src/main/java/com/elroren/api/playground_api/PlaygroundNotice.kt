/*
 * Holds one notice: its id, content, jump link, read status, sender and creation time. toJson
 * turns it into a BamValue object and fromJson rebuilds it, both using the same six snake_case
 * keys. Four fields are plain strings, while read status and sender are handed to their own types'
 * parsers.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class PlaygroundNotice(
    /**
     * Notice id
     */
    val id: String? = null,
    /**
     * Notice content
     */
    val content: String? = null,
    /**
     * Notice jump link
     */
    val jumpLink: String? = null,
    val readStatus: PlaygroundReadStatus? = null,
    val sender: PlaygroundNoticeSender? = null,
    /**
     * Notice create time
     */
    val createTime: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "id" to bamValueOrNull(id),
            "content" to bamValueOrNull(content),
            "jump_link" to bamValueOrNull(jumpLink),
            "read_status" to bamValueOrNull(readStatus),
            "sender" to bamValueOrNull(sender),
            "create_time" to bamValueOrNull(createTime)
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundNotice? =
            json?.run {
                PlaygroundNotice(
                    id = readString(fields["id"]),
                    content = readString(fields["content"]),
                    jumpLink = readString(fields["jump_link"]),
                    readStatus = PlaygroundReadStatus.fromJson(fields["read_status"]),
                    sender = readObject(fields["sender"]) { PlaygroundNoticeSender.fromJson(it) },
                    createTime = readString(fields["create_time"])
                )
            }
    }
}
