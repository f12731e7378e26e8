/*
 * Holds the body of a request that adds secrets to a project and converts it to and from a
 * BamValue object, mapping the camelCase properties to the snake_case keys project_id and
 * insert_secrets.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class InsertProjectSecretRequest2(
    val projectId: String? = null, // 项目ID
    val insertSecrets: OpenapiInsertSecrets? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "project_id" to bamValueOrNull(projectId),
            "insert_secrets" to bamValueOrNull(insertSecrets),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): InsertProjectSecretRequest2? {
            if (json == null) return null
            // The nested secrets value is passed through readObject to
            // OpenapiInsertSecrets.fromJson, so its field rules live in that type.
            return InsertProjectSecretRequest2(
                projectId = readString(json.fields["project_id"]),
                insertSecrets = readObject(json.fields["insert_secrets"]) { OpenapiInsertSecrets.fromJson(it) },
            )
        }
    }
}
