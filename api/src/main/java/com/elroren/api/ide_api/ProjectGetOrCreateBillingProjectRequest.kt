/*
 * Carries the space id for the get-or-create billing project call. It converts that id to and from
 * a BamValue object keyed space_id.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class ProjectGetOrCreateBillingProjectRequest(
    val spaceId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "space_id" to spaceId.bamValueOrNull(),
        )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ProjectGetOrCreateBillingProjectRequest? {
            // A null object gives a null request, not an empty one. A request is built only when
            // an object is present.
            if (json == null) return null
            return ProjectGetOrCreateBillingProjectRequest(
                spaceId = readString(json.fields["space_id"]),
            )
        }
    }
}
