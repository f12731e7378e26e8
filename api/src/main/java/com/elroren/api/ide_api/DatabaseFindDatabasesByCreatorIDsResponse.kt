/*
 * Wraps the list of DatabaseDatabaseBanInfo entries returned for a creator-id lookup and converts
 * it to and from a JSON object under the "databases" key.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class DatabaseFindDatabasesByCreatorIDsResponse(
    val databases: List<DatabaseDatabaseBanInfo>? = null
) : BamJsonSerializable {

    override fun toJson(): ObjectValue {
        return bamObject(
            "databases" to databases.bamValueOrNull()
        )
    }

    companion object {
        fun fromJson(json: ObjectValue?): DatabaseFindDatabasesByCreatorIDsResponse? {
            if (json == null) return null
            return DatabaseFindDatabasesByCreatorIDsResponse(
                databases = json.fields["databases"].readList { it.readObject { DatabaseDatabaseBanInfo.fromJson(it) } }
            )
        }
    }
}
