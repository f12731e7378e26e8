/*
 * Reply to a database-details request: a nested DatabaseSpaceDatabaseInfo plus a code and a
 * message. toJson nests the info object under the database key, and fromJson rebuilds it by
 * handing that field to DatabaseSpaceDatabaseInfo.fromJson.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 说明：获取数据库详情
 */
data class DatabaseGetSpaceDatabaseResponse(
    /**
     * 
     * 说明：数据库信息
     */
    val database: DatabaseSpaceDatabaseInfo? = null,
    /**
     * 
     * 说明：错误码
     */
    val code: Double? = null,
    /**
     * 
     * 说明：错误信息
     */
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
        fun fromJson(json: BamValue.ObjectValue?): DatabaseGetSpaceDatabaseResponse? {
            if (json == null) {
                return null
            }
            // database is read through readObject with DatabaseSpaceDatabaseInfo.fromJson as the
            // converter, while the flat code and msg fields are read directly with readDouble and
            // readString.
            return DatabaseGetSpaceDatabaseResponse(
                database = json.fields["database"].readObject { com.elroren.api.coze_coding_ide.DatabaseSpaceDatabaseInfo.fromJson(it) },
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
            )
        }
    }
}
