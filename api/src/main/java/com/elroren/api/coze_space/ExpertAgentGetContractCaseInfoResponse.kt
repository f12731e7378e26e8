/*
 * Handles the contract case info reply the same way as the related-words reply. toJson emits code,
 * msg and data, and fromJson reads them back, passing the nested object to
 * ExpertAgentGetContractCaseInfoResponseData.fromJson.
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

/**
 * code is a String here but goes through bamInt64NumberOrNull and readInt64, as in the other
 * responses.
 */
public data class ExpertAgentGetContractCaseInfoResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: ExpertAgentGetContractCaseInfoResponseData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ExpertAgentGetContractCaseInfoResponse? {
            if (json == null) return null
            // The arguments are positional, so reordering the constructor properties requires
            // reordering these reads.
            return ExpertAgentGetContractCaseInfoResponse(
                readInt64(json.fields["code"]),
                readString(json.fields["msg"]),
                readObject(json.fields["data"]) { ExpertAgentGetContractCaseInfoResponseData.fromJson(it) },
            )
        }
    }
}
