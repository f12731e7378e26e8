/*
 * Holds one optional conversation identifier under the key "conversation_id". It is a String in
 * Kotlin but is written with bamInt64NumberOrNull and read with readInt64, so both helpers must
 * change together.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class SessionGetTODOListRequest(
    val conversationId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "conversation_id" to conversationId.bamInt64NumberOrNull(),
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SessionGetTODOListRequest? {
            // Null input returns null.
            json ?: return null
            return SessionGetTODOListRequest(
                conversationId = json.fields["conversation_id"].readInt64(),
            )
        }
    }
}
