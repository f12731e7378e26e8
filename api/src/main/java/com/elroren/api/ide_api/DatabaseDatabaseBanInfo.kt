/*
 * Holds two ids that are kept as strings but exchanged as 64-bit integers, a workspace string and
 * a numeric ban status, converted to and from a BamValue.ObjectValue.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DatabaseDatabaseBanInfo(
    val databaseId: String? = null,
    val workspaceId: String? = null,
    val creatorId: String? = null,
    val banStatus: Double? = null,
) : BamJsonSerializable {
    /**
     * database_id and creator_id go through bamInt64NumberOrNull, while workspace_id stays a
     * string, so the encoding of the ids differs by field.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "database_id" to databaseId.bamInt64NumberOrNull(),
            "workspace_id" to workspaceId.bamValueOrNull(),
            "creator_id" to creatorId.bamInt64NumberOrNull(),
            "ban_status" to banStatus.bamValueOrNull(),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DatabaseDatabaseBanInfo? {
            if (json == null) return null
            // readInt64 here mirrors bamInt64NumberOrNull in toJson, so changing the encoding of
            // one id means changing both sides together.
            return DatabaseDatabaseBanInfo(
                databaseId = readInt64(json.fields["database_id"]),
                workspaceId = readString(json.fields["workspace_id"]),
                creatorId = readInt64(json.fields["creator_id"]),
                banStatus = readDouble(json.fields["ban_status"]),
            )
        }
    }
}
