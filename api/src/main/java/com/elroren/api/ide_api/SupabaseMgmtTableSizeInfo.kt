/*
 * Maps a table name and its total size to and from a BamValue object under the keys table_name and
 * total_size. Both values are plain strings, so the size text passes through without being parsed.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString
import kotlin.to

/** Table size info */
data class SupabaseMgmtTableSizeInfo(
    val tableName: String? = null,
    val totalSize: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "table_name" to bamValueOrNull(tableName),
        "total_size" to bamValueOrNull(totalSize),
    )

    companion object {
        // Null input gives null, and each key is read on its own.
        fun fromJson(json: BamValue.ObjectValue?): SupabaseMgmtTableSizeInfo? = json?.let {
            SupabaseMgmtTableSizeInfo(
                tableName = it.fields["table_name"].readString(),
                totalSize = it.fields["total_size"].readString(),
            )
        }
    }
}
