/*
 * Pairs an optional table name with an optional total size and converts them to and from a JSON
 * object keyed table_name and total_size.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * totalSize is text, not a number: it is written with bamValueOrNull and read with readString,
 * unlike the fields that use the int64 helpers.
 */
data class DatabaseTableSizeInfo(
    val tableName: String? = null,
    val totalSize: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "table_name" to bamValueOrNull(tableName),
            "total_size" to bamValueOrNull(totalSize),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DatabaseTableSizeInfo? =
            json?.let {
                DatabaseTableSizeInfo(
                    tableName = readString(it.fields["table_name"]),
                    totalSize = readString(it.fields["total_size"]),
                )
            }
    }
}
