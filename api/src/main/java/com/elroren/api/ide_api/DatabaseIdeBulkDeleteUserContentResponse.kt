/*
 * Holds one optional id, written and read under the JSON key id. fromJson returns null only when
 * given null; otherwise it always builds an instance from readString of that field.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DatabaseIdeBulkDeleteUserContentResponse(
    val id: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(id),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DatabaseIdeBulkDeleteUserContentResponse? = when {
            json == null -> null
            else -> DatabaseIdeBulkDeleteUserContentResponse(id = readString(json.fields["id"]))
        }
    }
}
