/*
 * Carries a review decision on one join application. applyId names the application and approve
 * holds the decision; toJson writes both and fromJson reads them back under the same keys.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class ProjectCollaboratorApplicationReviewJoinApplyRequest(
    val applyId: String? = null,
    val approve: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "apply_id" to applyId.bamValueOrNull(),
            "approve" to approve.bamValueOrNull()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectCollaboratorApplicationReviewJoinApplyRequest? {
            if (json == null) return null
            return ProjectCollaboratorApplicationReviewJoinApplyRequest(
                applyId = json.fields["apply_id"].readString(),
                approve = json.fields["approve"].readBoolean()
            )
        }
    }
}
