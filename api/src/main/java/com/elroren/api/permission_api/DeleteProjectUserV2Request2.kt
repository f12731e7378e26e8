/*
 * Holds an environment, a project id and a user id, and maps them to and from a BamValue object.
 * It has the same fields and keys as DeleteProjectUserRequest2, and the environment is decoded
 * through its own type.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeleteProjectUserV2Request2(
    val environment: OpenapiProjectEnvironment? = null,
    val projectId: String? = null,
    val userId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "environment" to environment.bamValueOrNull(),
        "project_id" to projectId.bamValueOrNull(),
        "user_id" to userId.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeleteProjectUserV2Request2? {
            // A null object is returned as null before any field lookup.
            val source = json ?: return null
            return DeleteProjectUserV2Request2(
            environment = OpenapiProjectEnvironment.fromJson(source.fields["environment"]),
            projectId = source.fields["project_id"].readString(),
            userId = source.fields["user_id"].readString(),
            )
        }
    }
}
