/*
 * Describes one join apply: its id, the applying user's info and a creation time kept as a String.
 * toJson writes the three fields under snake_case keys. fromJson reads them back and hands the
 * nested user object to ProjectCollaboratorApplicationCollaboratorApplyUserInfo.fromJson.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectCollaboratorApplicationJoinApplyInfo(
    val applyId: String? = null,
    val applyUserInfo: ProjectCollaboratorApplicationCollaboratorApplyUserInfo? = null,
    val createdAt: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(("apply_id" to bamValueOrNull(applyId)),
        ("apply_user_info" to bamValueOrNull(applyUserInfo)),
        ("created_at" to bamValueOrNull(createdAt)))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectCollaboratorApplicationJoinApplyInfo? {
            if (json == null) return null
            return ProjectCollaboratorApplicationJoinApplyInfo(
                        applyId = readString(json.fields["apply_id"]),
                        applyUserInfo = readObject(json.fields["apply_user_info"]) {   ProjectCollaboratorApplicationCollaboratorApplyUserInfo.fromJson(it)  },
                        createdAt = readString(json.fields["created_at"])
                    )
        }
    }
}
