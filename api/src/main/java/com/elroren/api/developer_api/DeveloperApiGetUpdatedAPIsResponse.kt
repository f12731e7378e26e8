/*
 * Holds the result of asking which APIs changed: a status code, a message, and three name lists
 * for created, deleted and updated APIs. toJson and fromJson use the same snake_case keys, so the
 * object round-trips through BamValue.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

data class DeveloperApiGetUpdatedAPIsResponse(
    val code: String? = null,
    val msg: String? = null,
    val createdApiNames: List<String>? = null,
    val deletedApiNames: List<String>? = null,
    val updatedApiNames: List<String>? = null,
) : BamJsonSerializable {
    /**
     * The code is emitted as an int64 number even though the property is a String.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "created_api_names" to bamValueOrNull(createdApiNames),
        "deleted_api_names" to bamValueOrNull(deletedApiNames),
        "updated_api_names" to bamValueOrNull(updatedApiNames),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetUpdatedAPIsResponse? {
            if (json == null) {
                return null
            }
            // Each name list is decoded element by element with readString, and a null input
            // object yields null before any field is read.
            return DeveloperApiGetUpdatedAPIsResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                createdApiNames = readList(json.fields["created_api_names"]) { readString(it) },
                deletedApiNames = readList(json.fields["deleted_api_names"]) { readString(it) },
                updatedApiNames = readList(json.fields["updated_api_names"]) { readString(it) },
            )
        }
    }
}
