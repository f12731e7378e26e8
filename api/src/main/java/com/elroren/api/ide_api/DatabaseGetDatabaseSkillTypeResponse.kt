/*
 * Wraps an optional database type as a serializable response. It is written under database_type
 * and read back by passing the raw field value to DatabaseDatabaseType.fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull

public data class DatabaseGetDatabaseSkillTypeResponse(
    public val databaseType: DatabaseDatabaseType? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("database_type" to databaseType.bamValueOrNull())

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DatabaseGetDatabaseSkillTypeResponse? {
            // A null input gives a null response, and decoding the field is left entirely to
            // DatabaseDatabaseType.fromJson.
            if (json == null) return null
            return DatabaseGetDatabaseSkillTypeResponse(
                databaseType = DatabaseDatabaseType.fromJson(json.fields["database_type"]),
            )
        }
    }
}
