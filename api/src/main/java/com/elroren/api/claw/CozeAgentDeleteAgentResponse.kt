/*
 * Models the full delete-agent reply: a numeric code, a message and a nested
 * CozeAgentDeleteAgentData. fromJson reads the top-level fields and passes the "data" object to
 * CozeAgentDeleteAgentData.fromJson, so the two classes must agree on key names.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeAgentDeleteAgentResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: CozeAgentDeleteAgentData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data),
        )

    companion object {
        fun fromJson(value: BamValue.ObjectValue?): CozeAgentDeleteAgentResponse? {
            value ?: return null
            return CozeAgentDeleteAgentResponse(
                code = readDouble(value.fields["code"]),
                msg = readString(value.fields["msg"]),
                data = readObject(value.fields["data"]) { CozeAgentDeleteAgentData.fromJson(it) },
            )
        }
    }
}
