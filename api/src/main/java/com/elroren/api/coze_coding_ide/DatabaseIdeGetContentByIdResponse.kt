/*
 * Wraps the reply to a single-item lookup, holding the item when present plus a code and message,
 * and converts it to and from Bam JSON objects.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

public data class DatabaseIdeGetContentByIdResponse(
    val item: DatabaseIdeContentItem? = null,
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {
    /**
     * The nested item goes through bamValueOrNull, and code uses the int64 number writer to match
     * readInt64 below.
     */
    override fun toJson() = bamObject(
        "item" to bamValueOrNull(item),
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg)
    )
    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DatabaseIdeGetContentByIdResponse? {
            if (json == null) return null
            // The item object is rebuilt by DatabaseIdeContentItem.fromJson through readObject.
            return DatabaseIdeGetContentByIdResponse(
                item = json.fields["item"].readObject { DatabaseIdeContentItem.fromJson(it) },
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString()
            )
        }
    }
}
