/*
 * Converts the candidate-list response envelope of code, msg and nested data to and from the
 * BamValue tree. toJson and fromJson use the same three keys, and the nested data object is parsed
 * by ListAgentCandidatesData.fromJson through readObject.
 */
package com.elroren.api.claw_onboarding

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 查询可选执行者列表响应
 * 
 * 查询可选执行者列表数据
 */
data class ListAgentCandidatesResponse(
    val code: Double? = null,
    val msg: String? = null,
    val `data`: ListAgentCandidatesData? = null
) : BamJsonSerializable {
    /**
     * Each field goes through bamValueOrNull, and data is passed as the ListAgentCandidatesData
     * object itself.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(`data`)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ListAgentCandidatesResponse? {
            // A null object gives a null response rather than an empty one.
            if (json == null) return null
            // code is read as a Double, so an integer status such as 0 in the JSON arrives as 0.0.
            return ListAgentCandidatesResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                `data` = readObject(json.fields["data"]) { ListAgentCandidatesData.fromJson(it) }
            )
        }
    }
}
