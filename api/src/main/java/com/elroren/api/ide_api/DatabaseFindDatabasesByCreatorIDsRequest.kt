/*
 * Asks for the databases made by a list of creators, optionally filtered by a ban status. It maps
 * that request to and from a JSON object.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList

data class DatabaseFindDatabasesByCreatorIDsRequest(
    val creatorIds: List<String>? = null,
    val banStatus: Double? = null
) : BamJsonSerializable {

    override fun toJson(): ObjectValue {
        return bamObject(
            "creator_ids" to creatorIds.bamInt64ListOrNull(),
            "ban_status" to banStatus.bamValueOrNull()
        )
    }

    companion object {
        fun fromJson(json: ObjectValue?): DatabaseFindDatabasesByCreatorIDsRequest? {
            if (json == null) return null
            return DatabaseFindDatabasesByCreatorIDsRequest(
                creatorIds = json.fields["creator_ids"].readList { it.readInt64() },
                banStatus = json.fields["ban_status"].readDouble()
            )
        }
    }
}
