/*
 * Holds the agent detail reply as a numeric code, a message and a nested
 * CozeAgentGetAgentDetailData, and converts it to and from a BamValue object. toJson and fromJson
 * use the same three keys: code, msg and data.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeAgentGetAgentDetailResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: CozeAgentGetAgentDetailData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        // A null json gives null. Otherwise code is read as a Double, and the data field goes
        // through readObject to CozeAgentGetAgentDetailData.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentGetAgentDetailResponse? = json?.let {
            CozeAgentGetAgentDetailResponse(
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                data = readObject(it.fields["data"]) { value -> CozeAgentGetAgentDetailData.fromJson(value) }
            )
        }
    }
}
