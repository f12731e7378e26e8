/*
 * Pairs a project id with an environment for a project auth config request, converting both to and
 * from a BamValue object.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class GetProjectAuthConfigV2Request2(
    val environment: OpenapiProjectEnvironment? = null,
    val projectId: String? = null,
) : BamJsonSerializable {
    /**
     * projectId is written under the key "project_id", the same key fromJson reads back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject("environment" to bamValueOrNull(environment), "project_id" to bamValueOrNull(projectId))

    public companion object {
        // environment goes as the raw field value straight to OpenapiProjectEnvironment.fromJson,
        // not through a read helper.
        public fun fromJson(json: BamValue.ObjectValue?): GetProjectAuthConfigV2Request2? {
            if (json == null) {
                return null
            }
            return GetProjectAuthConfigV2Request2(
                environment = OpenapiProjectEnvironment.fromJson(json.fields["environment"]),
                projectId = json.fields["project_id"].readString(),
            )
        }
    }
}
