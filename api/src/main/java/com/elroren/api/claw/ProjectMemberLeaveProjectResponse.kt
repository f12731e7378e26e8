/*
 * Holds the reply to a leave-project request, just a status code and message, and converts it to
 * and from a BamValue object under the code and msg keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * Leave project
 */
data class ProjectMemberLeaveProjectResponse(
    /**
     * 状态码
     */
    val code: Double? = null,
    /**
     * 状态信息
     */
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        // Returns null for a null input; otherwise both fields are read by the same keys toJson
        // writes.
        fun fromJson(json: BamValue.ObjectValue?): ProjectMemberLeaveProjectResponse? =
            if (json == null) null else ProjectMemberLeaveProjectResponse(
        code = readDouble(json.fields["code"]),
        msg = readString(json.fields["msg"])
            )
    }
}
