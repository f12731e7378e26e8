/*
 * Carries the space id sent with a get-or-create billing project request, written as "space_id" by
 * toJson and restored by fromJson.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProjectGetOrCreateBillingProjectRequest(
    val spaceId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "space_id" to bamValueOrNull(spaceId),
        )
    }

    companion object {
        /**
         * A null input gives null. Any present object gives a non-null instance whose spaceId is
         * whatever readString returns for "space_id".
         */
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetOrCreateBillingProjectRequest? {
            if (json == null) return null
            return ProjectGetOrCreateBillingProjectRequest(
                spaceId = json.fields["space_id"].readString(),
            )
        }
    }
}
