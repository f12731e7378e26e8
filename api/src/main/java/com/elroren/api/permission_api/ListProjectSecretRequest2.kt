/*
 * Models a project secret listing request filtered by environment, project, deploy id and list
 * options, with a flag for including providers; each field is written to and read from a BamValue
 * object under its snake_case key.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class ListProjectSecretRequest2(
    val env: OpenapiSearchEnv? = null,
    val projectId: String? = null,
    val withProviders: Boolean? = null,
    val deployId: String? = null,
    val option: OpenapiListOption? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "env" to bamValueOrNull(env),
            "project_id" to bamValueOrNull(projectId),
            "with_providers" to bamValueOrNull(withProviders),
            "deploy_id" to bamValueOrNull(deployId),
            "option" to bamValueOrNull(option),
        )

    companion object {
        // A null object yields null; env and option are parsed by their own types' fromJson from
        // the raw field value, while the scalar fields use readString and readBoolean.
        fun fromJson(json: BamValue.ObjectValue?): ListProjectSecretRequest2? {
            if (json == null) {
                return null
            }
            return ListProjectSecretRequest2(
                env = OpenapiSearchEnv.fromJson(json.fields["env"]),
                projectId = readString(json.fields["project_id"]),
                withProviders = readBoolean(json.fields["with_providers"]),
                deployId = readString(json.fields["deploy_id"]),
                option = OpenapiListOption.fromJson(json.fields["option"]),
            )
        }
    }
}
