/*
 * Carries the token and project IDs needed to delete an agent access token. It maps tokenId and
 * projectId to the token_id and project_id keys of a BamValue object in both directions.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * @property tokenId 待删除的 Token ID。
 * @property projectId 项目 ID。
 */
data class DeleteAgentAccessTokenRequest2(
    val tokenId: String? = null,
    val projectId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "token_id" to tokenId.bamValueOrNull(),
        "project_id" to projectId.bamValueOrNull(),
    )

    companion object {
        // Null input gives null; otherwise each field is read on its own with readString.
        fun fromJson(json: BamValue.ObjectValue?): DeleteAgentAccessTokenRequest2? = json?.let {
            DeleteAgentAccessTokenRequest2(
                tokenId = it.fields["token_id"].readString(),
                projectId = it.fields["project_id"].readString(),
            )
        }
    }
}
