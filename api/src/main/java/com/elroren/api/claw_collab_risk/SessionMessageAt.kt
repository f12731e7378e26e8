/*
 * Holds a reference to one message, its id and creation time, and converts it to and from a
 * BamValue object. Both directions use the keys message_id and create_time, and both fields stay
 * strings either way.
 */
package com.elroren.api.claw_collab_risk

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SessionMessageAt (
    val messageId: String? = null,
    val createTime: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "message_id" to messageId.bamValueOrNull(),
        "create_time" to createTime.bamValueOrNull()
    )

    companion object {
        // A null object yields null instead of an instance whose fields are all null.
        fun fromJson(json: BamValue.ObjectValue?): SessionMessageAt? = json?.let {
            SessionMessageAt(
                messageId = readString(it.fields["message_id"]),
                createTime = readString(it.fields["create_time"])
            )
        }
    }
}
