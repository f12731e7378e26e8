/*
 * Holds an optional database id as a serializable request. Both toJson and fromJson use the
 * database_id key, so changing it means editing both.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class DatabaseGetDatabaseSupportVectorRequest(
    public val databaseId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("database_id" to databaseId.bamValueOrNull())

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DatabaseGetDatabaseSupportVectorRequest? {
            // A null input returns null, so callers must handle a missing request.
            if (json == null) return null
            return DatabaseGetDatabaseSupportVectorRequest(
                databaseId = json.fields["database_id"].readString(),
            )
        }
    }
}
