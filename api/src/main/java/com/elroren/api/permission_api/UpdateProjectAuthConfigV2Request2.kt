/*
 * Holds the body for updating a project's auth configuration and converts it to and from a
 * BamValue object. toJson writes each property under a snake_case key, such as projectId under
 * "project_id", and fromJson reads the same keys back, so the two must stay in step for a round
 * trip.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class UpdateProjectAuthConfigV2Request2(
    val environment: OpenapiProjectEnvironment? = null,
    val projectId: String? = null,
    val configuration: OpenapiUpdateProjectAuthConfigV2? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "environment" to this.environment.bamValueOrNull(),
        "project_id" to this.projectId.bamValueOrNull(),
        "configuration" to this.configuration.bamValueOrNull()
    )

    companion object {
        // A null input gives null, not an empty request. Environment is handed straight to its own
        // fromJson, while configuration goes through readObject.
        fun fromJson(json: BamValue.ObjectValue?): UpdateProjectAuthConfigV2Request2? {
            if (json == null) {
                return null
            }
            return UpdateProjectAuthConfigV2Request2(
                environment = OpenapiProjectEnvironment.fromJson(json.fields["environment"]),
                projectId = json.fields["project_id"].readString(),
                configuration = json.fields["configuration"].readObject { value -> OpenapiUpdateProjectAuthConfigV2.fromJson(value) }
            )
        }
    }
}
