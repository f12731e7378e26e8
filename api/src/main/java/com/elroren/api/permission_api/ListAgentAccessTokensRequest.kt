/*
 * Wraps the single project identifier used to list an agent's access tokens, converting it to and
 * from a BamValue object under the key project_id.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ListAgentAccessTokensRequest(
    val projectId: String? = null // 项目（agent）ID
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "project_id" to bamValueOrNull(projectId),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ListAgentAccessTokensRequest? {
            // A null input gives null, not an instance with a null projectId.
            if (json == null) return null
            return ListAgentAccessTokensRequest(
                projectId = readString(json.fields["project_id"]),
            )
        }
    }
}
