/*
 * Carries the project id, database environment and schema for a table-structure query, and
 * converts it to and from a BamValue object. toJson and fromJson share the same snake_case keys,
 * so a key renamed on only one side breaks the round trip.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 说明：获取数据库 table 结构
 */
data class DatabaseGetSchemaTablesRequest(
    /**
     * 说明：项目 id
     */
    val projectId: String? = null,
    /**
     * 说明：指定的数据库环境
     */
    val databaseEnv: CommonMemoryEnv? = null,
    /**
     * 说明：schema
     */
    val schema: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "project_id" to projectId.bamValueOrNull(),
            "database_env" to databaseEnv.bamValueOrNull(),
            "schema" to schema.bamValueOrNull(),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DatabaseGetSchemaTablesRequest? {
            if (json == null) {
                return null
            }
            // Unlike the two string fields, database_env is passed as the raw field value to
            // CommonMemoryEnv.fromJson through let, so that function decides how a missing or
            // non-object value is treated.
            return DatabaseGetSchemaTablesRequest(
                projectId = json.fields["project_id"].readString(),
                databaseEnv = json.fields["database_env"].let { com.elroren.api.coze_coding_ide.CommonMemoryEnv.fromJson(it) },
                schema = json.fields["schema"].readString(),
            )
        }
    }
}
