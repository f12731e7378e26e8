/*
 * Holds the file content reply as a numeric code, a message and a nested
 * CozeAgentGetAgentFileContentData, in the same shape as the agent detail response.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeAgentGetAgentFileContentResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: CozeAgentGetAgentFileContentData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        // A null json gives null. Otherwise code is read as a Double, and the data field goes
        // through readObject to CozeAgentGetAgentFileContentData.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentGetAgentFileContentResponse? = json?.let {
            CozeAgentGetAgentFileContentResponse(
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                data = readObject(it.fields["data"]) { value -> CozeAgentGetAgentFileContentData.fromJson(value) }
            )
        }
    }
}
