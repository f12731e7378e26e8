/*
 * Pairs nested space database info with a numeric code and a message, converting them to and from
 * a BamValue.ObjectValue under the database, code and msg keys.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class DatabaseCreateSpaceDatabaseResponse(
    val database: DatabaseSpaceDatabaseInfo? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "database" to database.bamValueOrNull(),
            "code" to code.bamValueOrNull(),
            "msg" to msg.bamValueOrNull(),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DatabaseCreateSpaceDatabaseResponse? {
            if (json == null) return null
            // The database field is handed to readObject with a lambda that calls
            // DatabaseSpaceDatabaseInfo.fromJson, so nested parsing follows that type's rules;
            // code is read as a Double.
            return DatabaseCreateSpaceDatabaseResponse(
                database = readObject(json.fields["database"]) { DatabaseSpaceDatabaseInfo.fromJson(it) },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
