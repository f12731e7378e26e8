/*
 * Carries one case number for the contract case info request, stored as caseNo under the key
 * case_no. fromJson returns null for a null object, and the key text must match in both
 * directions.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class ExpertAgentGetContractCaseInfoRequest(
    val caseNo: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "case_no" to bamValueOrNull(caseNo),
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ExpertAgentGetContractCaseInfoRequest? {
            if (json == null) return null
            return ExpertAgentGetContractCaseInfoRequest(
                readString(json.fields["case_no"]),
            )
        }
    }
}
