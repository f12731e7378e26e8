/*
 * Carries a count, a numeric code and a message, converting them to and from a BamValue object.
 * Each property defaults to null, and toJson writes the same keys count, code and msg that
 * fromJson reads.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ProjectCollaboratorApplicationGetPendingJoinApplyCountResponse(
    val count: Double? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "count" to count.bamValueOrNull(),
            "code" to code.bamValueOrNull(),
            "msg" to msg.bamValueOrNull(),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectCollaboratorApplicationGetPendingJoinApplyCountResponse? {
            if (json == null) {
                return null
            }
            return ProjectCollaboratorApplicationGetPendingJoinApplyCountResponse(
                count = json.fields["count"].readDouble(),
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
            )
        }
    }
}
