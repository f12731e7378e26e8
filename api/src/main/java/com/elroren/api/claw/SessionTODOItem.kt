/*
 * Maps a to-do entry with optional status and content text to and from a BamValue object, using
 * the same "status" and "content" keys in both directions so a toJson result can be fed back into
 * fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SessionTODOItem(
    val status: String? /* json:"status" */ = null,
    val content: String? /* json:"content" */ = null,
): BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SessionTODOItem? {
            // A null object yields a null item, not an item with both fields null.
            if (json == null) {
                return null
            }
            return SessionTODOItem(
                status = readString(json.fields["status"]),
                content = readString(json.fields["content"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "status" to bamValueOrNull(status),
            "content" to bamValueOrNull(content),
        )
    }
}
