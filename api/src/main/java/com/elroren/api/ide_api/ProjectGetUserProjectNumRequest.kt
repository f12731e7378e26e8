/*
 * Builds the request for a project count, naming an enterprise and an organization by string ids.
 * It converts the request to and from a BamValue object.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProjectGetUserProjectNumRequest(
    val enterpriseId: String? = null,
    val organizationId: String? = null
) : BamJsonSerializable {
    /**
     * Both id keys are always passed to bamObject, whether or not the ids are set.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "enterprise_id" to enterpriseId.bamValueOrNull(),
        "organization_id" to organizationId.bamValueOrNull()
    )

    companion object {
        // Reads the same two keys that toJson writes, so renaming one side alone breaks round
        // trips. A null input returns null.
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetUserProjectNumRequest? {
            if (json == null) {
                return null
            }
            return ProjectGetUserProjectNumRequest(
                enterpriseId = json.fields["enterprise_id"].readString(),
                organizationId = json.fields["organization_id"].readString()
            )
        }
    }
}
