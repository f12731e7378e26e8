/*
 * Models the reply to a contract-law lookup as a status code, a message and a nested data object,
 * converted to and from BamValue. fromJson hands the "data" field to
 * ExpertAgentGetContractLawInfoResponseData.fromJson, so parsing goes one level deeper.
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

data class ExpertAgentGetContractLawInfoResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: ExpertAgentGetContractLawInfoResponseData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ExpertAgentGetContractLawInfoResponse? = json?.let {
            ExpertAgentGetContractLawInfoResponse(
                code = readInt64(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                data = readObject(it.fields["data"]) { ExpertAgentGetContractLawInfoResponseData.fromJson(it) },
            )
        }
    }
}
