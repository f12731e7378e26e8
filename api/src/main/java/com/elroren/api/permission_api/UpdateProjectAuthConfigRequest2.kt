/*
 * Pairs a project id with a nested auth configuration and converts the pair to and from a JSON
 * object keyed project_id and configuration.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class UpdateProjectAuthConfigRequest2(
    val projectId: String? = null,
    val configuration: OpenapiUpdateProjectAuthConfig? = null,
) : BamJsonSerializable {

    /**
     * These keys match the ones fromJson reads, so writing and then reading keeps both values.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "project_id" to bamValueOrNull(projectId),
            "configuration" to bamValueOrNull(configuration),
        )
    }

    companion object {
        /**
         * Null input gives null. Otherwise configuration is decoded by
         * OpenapiUpdateProjectAuthConfig.fromJson through readObject, and project_id is read as a
         * string.
         */
        fun fromJson(json: BamValue.ObjectValue?): UpdateProjectAuthConfigRequest2? {
            if (json == null) return null

            return UpdateProjectAuthConfigRequest2(
                projectId = json.fields["project_id"].readString(),
                configuration = json.fields["configuration"].readObject(
                    decode = OpenapiUpdateProjectAuthConfig::fromJson,
                ),
            )
        }
    }
}
