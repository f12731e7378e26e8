/*
 * Holds a reply made of a numeric code, a message and a nested
 * ExpertAgentPreGetContractInfoResponseData payload. toJson writes data as an object value, and
 * fromJson rebuilds it by passing the data field through readObject to the payload's own fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class ExpertAgentPreGetContractInfoResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: ExpertAgentPreGetContractInfoResponseData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data),
        )
    companion object {
        // A null object gives null. code is stored as a String but read with readInt64, matching
        // its int64 write in toJson.
        fun fromJson(json: BamValue.ObjectValue?): ExpertAgentPreGetContractInfoResponse? =
            json?.let {
                ExpertAgentPreGetContractInfoResponse(
                    code = it.fields["code"].readInt64(),
                    msg = it.fields["msg"].readString(),
                    data = it.fields["data"].readObject { value -> ExpertAgentPreGetContractInfoResponseData.fromJson(value) },
                )
            }
    }
}
