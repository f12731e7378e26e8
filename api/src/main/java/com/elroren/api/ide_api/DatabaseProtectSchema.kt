/*
 * Pairs a schema name with a list of protected table names, and converts them to and from a
 * BamValue object using the keys schema and tables.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

/** 模式保护结构 */
public data class DatabaseProtectSchema(
    /** 模式名称 */
    public val schema: String? = null,
    /** 受保护的表列表 */
    public val tables: List<String>? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "schema" to schema.bamValueOrNull(),
            "tables" to tables.bamValueOrNull(),
        )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DatabaseProtectSchema? =
            json?.let {
                DatabaseProtectSchema(
                    schema = it.fields["schema"].readString(),
                    tables = it.fields["tables"].let { v -> v.readList { p0 -> p0.readString() } },
                )
            }
    }
}
