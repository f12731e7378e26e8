/*
 * Holds the status code and message returned after a join application is reviewed, and converts
 * them to and from a BamValue object under the keys "code" and "msg". toJson and fromJson use the
 * same two keys.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/** 审核加入申请的响应 */
data class ProjectCollaboratorApplicationReviewJoinApplyResponse(
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    /**
     * Code is held as a Double, so a whole-number status such as 0 reaches bamValueOrNull as 0.0.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectCollaboratorApplicationReviewJoinApplyResponse? {
            // A null object gives a null response, not one whose fields are all null, so callers
            // can tell an absent body from an empty one.
            if (json == null) return null
            return ProjectCollaboratorApplicationReviewJoinApplyResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
