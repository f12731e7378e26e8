/*
 * Request for one content item, named by its database and item ids, written to and read from a Bam
 * JSON object.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DatabaseIdeGetContentByIdRequest(
    val databaseId: String? = null,
    val itemId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "database_id" to bamInt64NumberOrNull(databaseId),
        "item_id" to bamValueOrNull(itemId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DatabaseIdeGetContentByIdRequest? = json?.let {
            DatabaseIdeGetContentByIdRequest(
                databaseId = readInt64(it.fields["database_id"]),
                itemId = readString(it.fields["item_id"]),
            )
        }
    }
}
