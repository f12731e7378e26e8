/*
 * Represents one space entry in the list payload, with id, name, numeric status and icon URL, and
 * converts it to and from a BamValue object under snake_case keys.
 * ModelGetCustomModelSpaceListData.fromJson builds these rows from its row_list items.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ModelGetCustomModelSpaceListDataRow(
    val spaceId: String? = null,
    val spaceName: String? = null,
    val status: Double? = null,
    val spaceIconUrl: String? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * Gives null for a null object; status is read as a Double, so toJson writes it back
         * through bamValueOrNull as a number rather than text.
         */
        public fun fromJson(json: BamValue.ObjectValue?): ModelGetCustomModelSpaceListDataRow? {
            if (json == null) return null
            return ModelGetCustomModelSpaceListDataRow(
                spaceId = readString(json.fields["space_id"]),
                spaceName = readString(json.fields["space_name"]),
                status = readDouble(json.fields["status"]),
                spaceIconUrl = readString(json.fields["space_icon_url"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_id" to bamValueOrNull(spaceId),
        "space_name" to bamValueOrNull(spaceName),
        "status" to bamValueOrNull(status),
        "space_icon_url" to bamValueOrNull(spaceIconUrl),
    )
}
