/*
 * Reply to the invite cancellation request, carrying only a status code and a message with no data
 * payload. toJson and fromJson use the same "code" and "msg" keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ProjectInviteCancelProjectInviteResponse(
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
        // A null object gives null; code is decoded with readDouble to match its Double type, and
        // msg is decoded with readString.
        fun fromJson(json: BamValue.ObjectValue?): ProjectInviteCancelProjectInviteResponse? {
            if (json == null) return null
            return ProjectInviteCancelProjectInviteResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
