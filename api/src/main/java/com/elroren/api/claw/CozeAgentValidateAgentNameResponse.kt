/*
 * Holds a reply envelope with a numeric code, a message and a nested
 * CozeAgentValidateAgentNameData, and converts it to and from a BamValue object. toJson and
 * fromJson share the keys code, msg and data, so renaming a key means changing it in both places.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeAgentValidateAgentNameResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: CozeAgentValidateAgentNameData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentValidateAgentNameResponse? {
            if (json == null) return null
            return CozeAgentValidateAgentNameResponse(
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
                data = json.fields["data"].readObject { CozeAgentValidateAgentNameData.fromJson(it) }
            )
        }
    }
}
