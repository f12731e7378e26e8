/*
 * Holds the code and message returned after a join application is submitted, converting them to
 * and from a BamValue object keyed "code" and "msg". Its fields match the review response field
 * for field.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/** 提交加入项目申请的响应 */
data class ProjectCollaboratorApplicationSubmitJoinApplyResponse(
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    /**
     * Both fields go through bamValueOrNull, so either may be null when the object is built.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectCollaboratorApplicationSubmitJoinApplyResponse? {
            // Returns null for a null object, so a missing response body stays distinct from one
            // whose code and msg are both absent.
            if (json == null) return null
            return ProjectCollaboratorApplicationSubmitJoinApplyResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
