/*
 * Holds a reply made of a numeric code, a message and a nested SessionGetMainSessionData payload.
 * toJson and fromJson use the same three keys, code, msg and data, and the payload is parsed by
 * SessionGetMainSessionData.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SessionGetMainSessionResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: SessionGetMainSessionData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SessionGetMainSessionResponse? {
            // A null object yields a null response rather than an instance whose fields are all
            // null, so callers must handle both outcomes.
            json ?: return null
            return SessionGetMainSessionResponse(
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
                data = json.fields["data"].readObject { SessionGetMainSessionData.fromJson(it) },
            )
        }
    }
}
