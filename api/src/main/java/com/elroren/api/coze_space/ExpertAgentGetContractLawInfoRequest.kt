/*
 * Carries a contract-law lookup request as two optional strings and converts it to and from a
 * BamValue object. toJson and fromJson use the same keys, so a request survives a round trip.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ExpertAgentGetContractLawInfoRequest(
    val law: String? = null,
    val num: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "law" to bamValueOrNull(law),
        "num" to bamValueOrNull(num),
    )

    companion object {
        // A null json gives null rather than a request whose fields are all null.
        fun fromJson(json: BamValue.ObjectValue?): ExpertAgentGetContractLawInfoRequest? = json?.let {
            ExpertAgentGetContractLawInfoRequest(
                law = readString(it.fields["law"]),
                num = readString(it.fields["num"]),
            )
        }
    }
}
