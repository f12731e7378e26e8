/*
 * Carries the decision on one join application: the apply id and whether it is approved. toJson
 * and fromJson both use the wire keys "apply_id" and "approve", so the wire name for applyId
 * differs from the Kotlin property name.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class ProjectCollaboratorApplicationReviewJoinApplyRequest(
    public val applyId: String? = null,
    public val approve: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "apply_id" to bamValueOrNull(applyId), "approve" to bamValueOrNull(approve)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectCollaboratorApplicationReviewJoinApplyRequest? {
            // A null object yields null, not a request with both fields null.
            if (json == null) {
                return null
            }
            return ProjectCollaboratorApplicationReviewJoinApplyRequest(
                readString(json.fields["apply_id"]),
                readBoolean(json.fields["approve"])
            )
        }
    }
}
