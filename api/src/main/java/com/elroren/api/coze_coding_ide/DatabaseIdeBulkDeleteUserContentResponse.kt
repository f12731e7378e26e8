package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * A model class representing the response for bulk deleting user content.
 *
 * @property id ID returned for the bulk deletion.
 */
data class DatabaseIdeBulkDeleteUserContentResponse(
    val id: String? = null,
) : BamJsonSerializable {
    /**
     * The "id" key must match the one fromJson reads, or a round trip loses the ID.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject("id" to bamValueOrNull(id))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DatabaseIdeBulkDeleteUserContentResponse? {
            // Null input gives a null response, not an instance with a null id.
            if (json == null) return null
            return DatabaseIdeBulkDeleteUserContentResponse(
                id = readString(json.fields["id"]),
            )
        }
    }
}
