/*
 * Converts one column description (type, name, comment) between this data class and a BamValue
 * object, using col_type, name and comment as keys in both directions.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DatabaseColItem(
    val colType: String? = null,
    val name: String? = null,
    val comment: String? = null
) : BamJsonSerializable {
    /**
     * All three properties are strings, so each uses the generic bamValueOrNull wrapper.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "col_type" to bamValueOrNull(colType),
        "name" to bamValueOrNull(name),
        "comment" to bamValueOrNull(comment)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DatabaseColItem? {
            // A null object gives null, which lets callers pass an optional nested object straight
            // through.
            if (json == null) return null
            return DatabaseColItem(
                colType = readString(json.fields["col_type"]),
                name = readString(json.fields["name"]),
                comment = readString(json.fields["comment"])
            )
        }
    }
}
