/*
 * Carries a like or unlike request for a competition task to and from the Bam JSON object model.
 * toJson and fromJson share the same snake_case keys, so renaming a key means changing both
 * methods.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class CompetitionClickCompetitionLikesRequest(
    val competitionTaskId: String? = null,
    val isLike: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "competition_task_id" to competitionTaskId.bamValueOrNull(),
            "is_like" to isLike.bamValueOrNull()
        )
    }

    companion object {
        /**
         * A null object gives null rather than an empty request, and a missing key passes null to
         * its reader.
         */
        fun fromJson(json: BamValue.ObjectValue?): CompetitionClickCompetitionLikesRequest? {
            val value = json ?: return null
            return CompetitionClickCompetitionLikesRequest(
                competitionTaskId = readString(value.fields["competition_task_id"]),
                isLike = readBoolean(value.fields["is_like"])
            )
        }
    }
}
