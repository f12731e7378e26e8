/*
 * Serializes a create-space request into a BamValue object and parses it back, mapping each of the
 * five optional String properties to one snake_case key. Every field goes out through
 * bamValueOrNull and comes in through readString, so, unlike code in the response classes, none is
 * written as a number.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OpenApiPlaygroundOpenCreateSpaceRequest(
    val name: String? = null,
    val description: String? = null,
    val iconFileId: String? = null,
    val cozeAccountId: String? = null,
    val ownerUid: String? = null
) : BamJsonSerializable {
    /**
     * Each key here must match the one read in fromJson, or the field is lost in a round trip;
     * icon_file_id, for example, must appear in both places.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            Pair("name", bamValueOrNull(this.name)),
            Pair("description", bamValueOrNull(this.description)),
            Pair("icon_file_id", bamValueOrNull(this.iconFileId)),
            Pair("coze_account_id", bamValueOrNull(this.cozeAccountId)),
            Pair("owner_uid", bamValueOrNull(this.ownerUid))
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenApiPlaygroundOpenCreateSpaceRequest? {
            // A null object returns null, not a request with all fields empty.
            if (json == null) return null
            return OpenApiPlaygroundOpenCreateSpaceRequest(
                name = readString(json.fields["name"]),
                description = readString(json.fields["description"]),
                iconFileId = readString(json.fields["icon_file_id"]),
                cozeAccountId = readString(json.fields["coze_account_id"]),
                ownerUid = readString(json.fields["owner_uid"])
            )
        }
    }
}
