/*
 * Carries the database_id and ids of a delete-contents request to and from a BamValue object.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DatabaseIdeDeleteContentsRequest(
    val databaseId: String? = null,
    val ids: String? = null,
) : BamJsonSerializable {
    /**
     * database_id is written with the int64 helper and read back with readInt64. ids stays a
     * single string through bamValueOrNull and readString. A null json gives a null request.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "database_id" to bamInt64NumberOrNull(databaseId),
        "ids" to bamValueOrNull(ids),
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DatabaseIdeDeleteContentsRequest? = json?.let {
            DatabaseIdeDeleteContentsRequest(
                databaseId = readInt64(it.fields["database_id"]),
                ids = readString(it.fields["ids"]),
            )
        }
    }
}
