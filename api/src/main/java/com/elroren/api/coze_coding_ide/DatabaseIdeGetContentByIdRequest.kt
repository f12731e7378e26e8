/*
 * Describes a request for one content item, picked by database id and item id, and maps it to and
 * from a Bam JSON object with snake_case keys.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class DatabaseIdeGetContentByIdRequest(
    val databaseId: String? = null,
    val itemId: String? = null
) : BamJsonSerializable {
    /**
     * databaseId is held as a String but goes out as an int64 number and comes back through
     * readInt64, while itemId stays a plain string.
     */
    override fun toJson() = bamObject(
        "database_id" to bamInt64NumberOrNull(databaseId),
        "item_id" to bamValueOrNull(itemId)
    )
    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DatabaseIdeGetContentByIdRequest? {
            if (json == null) return null
            return DatabaseIdeGetContentByIdRequest(
                databaseId = json.fields["database_id"].readInt64(),
                itemId = json.fields["item_id"].readString()
            )
        }
    }
}
