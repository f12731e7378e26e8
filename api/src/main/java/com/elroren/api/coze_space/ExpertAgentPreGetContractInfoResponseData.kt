/*
 * Carries one optional contract info object in a response, written and read under the key
 * contract_info.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class ExpertAgentPreGetContractInfoResponseData(
    val contractInfo: ExpertAgentContractInfo? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "contract_info" to bamValueOrNull(contractInfo)
    )
    /**
     * A null input yields null rather than an instance with a null contractInfo; the nested object
     * is decoded by ExpertAgentContractInfo.fromJson inside readObject.
     */
    companion object {fun fromJson(json: BamValue.ObjectValue?): ExpertAgentPreGetContractInfoResponseData? { val o = json ?: return null; return ExpertAgentPreGetContractInfoResponseData(contractInfo = o.fields["contract_info"].readObject { v -> ExpertAgentContractInfo.fromJson(v) }) } }
}
