/*
 * Models a response record with an id, a string content, and three string fields under updated_at,
 * created_at and deleted_at, converted to and from a JSON object. The two methods share one set of
 * five keys.
 */
package com.elroren.api.dev_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class UpdatePptEditJsonApiV1PptAgentPptEditJsonPutResponse2(
    val id: String? = null,
    val content: String? = null,
    val updatedAt: String? = null,
    val createdAt: String? = null,
    val deletedAt: String? = null,
) : BamJsonSerializable {
    /**
     * Each key written here must match the key fromJson reads. Only id goes through the int64
     * number helper; the other four go through bamValueOrNull.
     */
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamInt64NumberOrNull(id),
        "content" to bamValueOrNull(content),
        "updated_at" to bamValueOrNull(updatedAt),
        "created_at" to bamValueOrNull(createdAt),
        "deleted_at" to bamValueOrNull(deletedAt),
    )

    public companion object {
        // Returns null for a null json. Unlike the edit request's list, content here is read as a
        // single string with readString.
        public fun fromJson(json: BamValue.ObjectValue?): UpdatePptEditJsonApiV1PptAgentPptEditJsonPutResponse2? =
            json?.let {
                UpdatePptEditJsonApiV1PptAgentPptEditJsonPutResponse2(
                    id = json.fields["id"].readInt64(),
                    content = json.fields["content"].readString(),
                    updatedAt = json.fields["updated_at"].readString(),
                    createdAt = json.fields["created_at"].readString(),
                    deletedAt = json.fields["deleted_at"].readString(),
                )
            }
    }
}
