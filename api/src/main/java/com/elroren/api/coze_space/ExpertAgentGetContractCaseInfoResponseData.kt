/*
 * Holds eleven optional text fields that describe a contract case. toJson writes each field under
 * a snake_case key, and fromJson reads it from the same key with readString, so the two key lists
 * must stay identical. ExpertAgentGetContractCaseInfoResponse.fromJson builds this object from its
 * data field.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * Every property defaults to null, so a case built in code can set only the fields it needs.
 */
public data class ExpertAgentGetContractCaseInfoResponseData(
    val caseNo: String? = null,
    val title: String? = null,
    val analysis: String? = null,
    val judgeResult: String? = null,
    val judgeDate: String? = null,
    val court: String? = null,
    val type: String? = null,
    val judgePhase: String? = null,
    val parties: String? = null,
    val tail: String? = null,
    val base: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "case_no" to bamValueOrNull(caseNo),
        "title" to bamValueOrNull(title),
        "analysis" to bamValueOrNull(analysis),
        "judge_result" to bamValueOrNull(judgeResult),
        "judge_date" to bamValueOrNull(judgeDate),
        "court" to bamValueOrNull(court),
        "type" to bamValueOrNull(type),
        "judge_phase" to bamValueOrNull(judgePhase),
        "parties" to bamValueOrNull(parties),
        "tail" to bamValueOrNull(tail),
        "base" to bamValueOrNull(base),
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ExpertAgentGetContractCaseInfoResponseData? {
            if (json == null) return null
            // The eleven reads are positional and follow the property order from caseNo to base.
            // Because every property is a String, a read placed out of order still compiles and
            // silently puts values into the wrong properties.
            return ExpertAgentGetContractCaseInfoResponseData(
                readString(json.fields["case_no"]),
                readString(json.fields["title"]),
                readString(json.fields["analysis"]),
                readString(json.fields["judge_result"]),
                readString(json.fields["judge_date"]),
                readString(json.fields["court"]),
                readString(json.fields["type"]),
                readString(json.fields["judge_phase"]),
                readString(json.fields["parties"]),
                readString(json.fields["tail"]),
                readString(json.fields["base"]),
            )
        }
    }
}
