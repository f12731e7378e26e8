/*
 * Describes one column by its type, name and comment, converted to and from a BamValue object
 * under the keys col_type, name and comment.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class DatabaseColItem(
    public val colType: String? = null,
    public val name: String? = null,
    public val comment: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "col_type" to bamValueOrNull(colType),
        "name" to bamValueOrNull(name),
        "comment" to bamValueOrNull(comment)
    )

    public companion object {
        // Returns null for null input. Otherwise it reads all three fields as strings from the
        // same keys that toJson writes.
        public fun fromJson(json: BamValue.ObjectValue?): DatabaseColItem? = if (json == null) {
            null
        } else {
            DatabaseColItem(
                colType = json.fields["col_type"].readString(),
                name = json.fields["name"].readString(),
                comment = json.fields["comment"].readString()
            )
        }
    }
}
