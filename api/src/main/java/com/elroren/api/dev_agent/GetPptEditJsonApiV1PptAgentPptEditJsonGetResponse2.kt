/*
 * Converts a stored edit record with five optional fields to and from a BamValue object. toJson
 * and fromJson share the snake_case keys id, content, updated_at, created_at and deleted_at.
 */
package com.elroren.api.dev_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class GetPptEditJsonApiV1PptAgentPptEditJsonGetResponse2(
    val id: String? = null,
    val content: String? = null,
    val updatedAt: String? = null,
    val createdAt: String? = null,
    val deletedAt: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamInt64NumberOrNull(id),
        "content" to bamValueOrNull(content),
        "updated_at" to bamValueOrNull(updatedAt),
        "created_at" to bamValueOrNull(createdAt),
        "deleted_at" to bamValueOrNull(deletedAt),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): GetPptEditJsonApiV1PptAgentPptEditJsonGetResponse2? {
            // Returns null for a null json; otherwise each field is read by its key.
            if (json == null) return null
            return GetPptEditJsonApiV1PptAgentPptEditJsonGetResponse2(
                id = json.fields["id"].readInt64(),
                content = json.fields["content"].readString(),
                updatedAt = json.fields["updated_at"].readString(),
                createdAt = json.fields["created_at"].readString(),
                deletedAt = json.fields["deleted_at"].readString(),
            )
        }
    }
}
