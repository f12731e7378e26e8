/*
 * Wraps one DatabaseSpaceDatabaseInfo together with a numeric code and a message. It serialises
 * them under the keys database, code and msg, and fromJson reads those keys back.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class DatabaseGetSpaceDatabaseResponse(
    val database: DatabaseSpaceDatabaseInfo? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "database" to database.bamValueOrNull(),
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DatabaseGetSpaceDatabaseResponse? {
            if (json == null) return null
            return DatabaseGetSpaceDatabaseResponse(
                database = json.fields["database"].readObject { DatabaseSpaceDatabaseInfo.fromJson(it) },
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
            )
        }
    }
}
