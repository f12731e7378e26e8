/*
 * Requests one database's details by space id and database id, writing them to a BamValue object
 * under space_id and database_id and reading them back from the same keys in fromJson.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 说明：获取数据库详情
 */
data class DatabaseGetSpaceDatabaseRequest(
    /**
     * 
     * 说明：空间 ID
     */
    val spaceId: String? = null,
    /**
     * 
     * 说明：数据库ID
     */
    val databaseId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "space_id" to spaceId.bamValueOrNull(),
            "database_id" to databaseId.bamValueOrNull(),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DatabaseGetSpaceDatabaseRequest? {
            // A null input returns a null request rather than an empty one, so callers must handle
            // a null result.
            if (json == null) {
                return null
            }
            return DatabaseGetSpaceDatabaseRequest(
                spaceId = json.fields["space_id"].readString(),
                databaseId = json.fields["database_id"].readString(),
            )
        }
    }
}
