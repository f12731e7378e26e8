/*
 * Carries a project id and a CommonMemoryEnv, written under the keys project_id and env by toJson
 * and read back from the same keys by fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DatabaseGetSupabaseConfigRequest(
    val projectId: String? = null,
    val env: CommonMemoryEnv? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
        "env" to bamValueOrNull(env),
    )

    companion object {
        // Gives null only for a null input. env is decoded by CommonMemoryEnv.fromJson from the
        // raw field value, not through a read helper.
        fun fromJson(json: BamValue.ObjectValue?): DatabaseGetSupabaseConfigRequest? = when {
            json == null -> null
            else -> DatabaseGetSupabaseConfigRequest(
                projectId = readString(json.fields["project_id"]),
                env = CommonMemoryEnv.fromJson(json.fields["env"]),
            )
        }
    }
}
