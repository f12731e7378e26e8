/*
 * Converts the reply to a list-join-applications request, which holds a list of applications plus
 * code and msg. fromJson reads applies as a list and builds each element through the application
 * type's fromJson, so the keys of each element are defined in that class, not here.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectCollaboratorApplicationListJoinAppliesResponse(
    val applies: List<ProjectCollaboratorApplicationJoinApplyInfo>? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "applies" to applies.bamValueOrNull(),
            "code" to code.bamValueOrNull(),
            "msg" to msg.bamValueOrNull()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectCollaboratorApplicationListJoinAppliesResponse? {
            if (json == null) return null
            return ProjectCollaboratorApplicationListJoinAppliesResponse(
                applies = json.fields["applies"].readList { value ->
                    value.readObject { ProjectCollaboratorApplicationJoinApplyInfo.fromJson(it) }
                },
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString()
            )
        }
    }
}
