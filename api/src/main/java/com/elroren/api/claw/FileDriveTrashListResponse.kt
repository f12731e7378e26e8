/*
 * Models one page of trashed drive items, with a cursor and a more-pages flag for paging and a
 * numeric code and message, and maps it to and from a BamValue object. toJson writes the same
 * snake_case keys that fromJson reads, so both must change together when a field is renamed.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class FileDriveTrashListResponse(
    val items: List<FileDriveTrashItem>? = null,
    val nextCursor: String? = null,
    val hasMore: Boolean? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "items" to bamValueOrNull(items),
        "next_cursor" to bamValueOrNull(nextCursor),
        "has_more" to bamValueOrNull(hasMore),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        // Returns null only for a null json object; otherwise each field is filled from its own
        // key.
        fun fromJson(json: BamValue.ObjectValue?): FileDriveTrashListResponse? = json?.let {
            FileDriveTrashListResponse(
                items = readList(it.fields["items"]) { item -> readObject(item) { obj -> FileDriveTrashItem.fromJson(obj) } },
                nextCursor = readString(it.fields["next_cursor"]),
                hasMore = readBoolean(it.fields["has_more"]),
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"]),
            )
        }
    }
}
