/*
 * Holds the numeric code and message returned for an ignore join applies call, converting them to
 * and from a BamValue object keyed code and msg.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ProjectCollaboratorApplicationIgnoreJoinAppliesResponse(
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to code.bamValueOrNull(),
            "msg" to msg.bamValueOrNull(),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectCollaboratorApplicationIgnoreJoinAppliesResponse? {
            // A null object returns null here, so callers must handle a missing response before
            // reading code or msg.
            if (json == null) {
                return null
            }
            return ProjectCollaboratorApplicationIgnoreJoinAppliesResponse(
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
            )
        }
    }
}
