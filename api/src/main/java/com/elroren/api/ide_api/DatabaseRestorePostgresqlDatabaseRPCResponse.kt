/*
 * Represents an empty reply to the restore request: it has no fields and serializes to an object
 * with no entries.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

import kotlin.collections.emptyMap

class DatabaseRestorePostgresqlDatabaseRPCResponse : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DatabaseRestorePostgresqlDatabaseRPCResponse? {
            // Any non-null object yields a new empty instance, whatever fields it holds; only null
            // yields null.
            if (json == null) return null
            return DatabaseRestorePostgresqlDatabaseRPCResponse()
        }
    }
}
