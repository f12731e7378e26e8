/*
 * Models the response to an icon-generation call as a code, a message and a nested data object.
 * fromJson reads the scalars directly and hands the data field to
 * CozeAgentGenerateAgentIconData.fromJson. toJson writes the nested object back through
 * bamValueOrNull under the same keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeAgentGenerateAgentIconResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: CozeAgentGenerateAgentIconData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentGenerateAgentIconResponse? {
            if (json == null) return null
            return CozeAgentGenerateAgentIconResponse(
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
                data = json.fields["data"].readObject { CozeAgentGenerateAgentIconData.fromJson(it) },
            )
        }
    }
}
