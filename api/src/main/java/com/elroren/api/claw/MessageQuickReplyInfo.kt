/*
 * Holds the name of a quick reply attached to a message, read from and written to a BAM object
 * under the name key.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class MessageQuickReplyInfo(
    public val name: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to name.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): MessageQuickReplyInfo? {
            // A null object returns null before any field is read.
            if (json == null) return null
            return MessageQuickReplyInfo(
                name = json.fields["name"].readString(),
            )
        }
    }
}
