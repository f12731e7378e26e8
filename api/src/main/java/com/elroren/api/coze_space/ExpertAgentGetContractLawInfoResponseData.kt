/*
 * Holds the payload of a contract-law lookup reply: the num, law and content values as optional
 * strings. ExpertAgentGetContractLawInfoResponse builds it from its "data" field and embeds it
 * again when writing.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ExpertAgentGetContractLawInfoResponseData(
    val num: String? = null,
    val law: String? = null,
    val content: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "num" to bamValueOrNull(num),
        "law" to bamValueOrNull(law),
        "content" to bamValueOrNull(content),
    )

    companion object {
        // Returns null for a null object, so the parent response can leave data unset.
        fun fromJson(json: BamValue.ObjectValue?): ExpertAgentGetContractLawInfoResponseData? = json?.let {
            ExpertAgentGetContractLawInfoResponseData(
                num = readString(it.fields["num"]),
                law = readString(it.fields["law"]),
                content = readString(it.fields["content"]),
            )
        }
    }
}
