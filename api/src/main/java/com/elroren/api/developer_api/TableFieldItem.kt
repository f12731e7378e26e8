/*
 * Models one table field and maps it to and from a BAM object under snake_case keys; toJson and
 * fromJson must name the same keys for values to survive a round trip.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

data class TableFieldItem(
    val name: String? = null,
    val desc: String? = null,
    val type: TableFieldItemType? = null,
    val mustRequired: Boolean? = null,
    val id: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to bamValueOrNull(name),
        "desc" to bamValueOrNull(desc),
        "type" to bamValueOrNull(type),
        "must_required" to bamValueOrNull(mustRequired),
        "id" to bamInt64NumberOrNull(id)
    )

    companion object {
        // Only a null object yields null; a missing key reaches its reader as a null lookup, and
        // id goes through readInt64 into a String, matching the bamInt64NumberOrNull write in
        // toJson.
        fun fromJson(json: BamValue.ObjectValue?): TableFieldItem? = if (json == null) {
            null
        } else TableFieldItem(
            readString(json.fields["name"]),
            readString(json.fields["desc"]),
            TableFieldItemType.fromJson(json.fields["type"]),
            readBoolean(json.fields["must_required"]),
            readInt64(json.fields["id"])
        )
    }
}
