/*
 * Wraps a single database_id for the vector-support query, and converts it to and from a BamValue
 * object under that one key.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DatabaseGetDatabaseSupportVectorRequest(
    val databaseId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "database_id" to bamValueOrNull(databaseId)
    )

    companion object {
        // Gives null only for a null object; otherwise the id goes through readString whether or
        // not the key is present.
        fun fromJson(json: BamValue.ObjectValue?): DatabaseGetDatabaseSupportVectorRequest? {
            if (json == null) return null
            return DatabaseGetDatabaseSupportVectorRequest(
                databaseId = readString(json.fields["database_id"])
            )
        }
    }
}
