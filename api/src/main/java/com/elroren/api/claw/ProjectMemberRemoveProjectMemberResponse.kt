/*
 * Holds the reply to a member removal, a numeric code and a message, mirrored to and from a
 * BamValue object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ProjectMemberRemoveProjectMemberResponse(
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg)
        )

    companion object {
        // A null object gives null, and code is read as a Double, so an integer code such as 0
        // comes back as 0.0.
        fun fromJson(json: BamValue.ObjectValue?): ProjectMemberRemoveProjectMemberResponse? {
            json ?: return null
            return ProjectMemberRemoveProjectMemberResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
