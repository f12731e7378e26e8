/*
 * Converts one join application between this data class and a BamValue object under the keys
 * apply_id, apply_user_info and created_at. toJson and fromJson must use the same keys, or an
 * object this class writes will not read back. The nested applicant object is decoded by its own
 * fromJson, and createdAt stays as the text that was read.
 */
package com.elroren.api.ide_api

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
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "apply_id" to applyId.bamValueOrNull(),
            "apply_user_info" to applyUserInfo.bamValueOrNull(),
            "created_at" to createdAt.bamValueOrNull()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectCollaboratorApplicationJoinApplyInfo? {
            // A null object gives null, not an instance with every field null.
            if (json == null) return null
            return ProjectCollaboratorApplicationJoinApplyInfo(
                applyId = json.fields["apply_id"].readString(),
                applyUserInfo = json.fields["apply_user_info"].readObject {
                    ProjectCollaboratorApplicationCollaboratorApplyUserInfo.fromJson(it)
                },
                createdAt = json.fields["created_at"].readString()
            )
        }
    }
}
