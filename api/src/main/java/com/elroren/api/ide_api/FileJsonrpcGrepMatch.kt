/*
 * Models one grep hit as a data class that converts to and from a BamValue object keyed by the
 * eight property names. toJson and fromJson mirror each other field by field, so each key maps
 * back to the same property. ctime, mtime, size and contentLineNo are Strings in Kotlin but go
 * through the int64 helpers in both directions, and readInt64 hands back a String.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class FileJsonrpcGrepMatch(
    val path: String? = null,
    val ctime: String? = null,
    val mtime: String? = null,
    val size: String? = null,
    val contentLineNo: String? = null,
    val content: String? = null,
    val beforeLineContent: String? = null,
    val afterLineContent: String? = null
) : BamJsonSerializable {
    /**
     * The four int64 fields are written with bamInt64NumberOrNull rather than bamValueOrNull,
     * while the four text fields use bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "path" to bamValueOrNull(path),
        "ctime" to bamInt64NumberOrNull(ctime),
        "mtime" to bamInt64NumberOrNull(mtime),
        "size" to bamInt64NumberOrNull(size),
        "contentLineNo" to bamInt64NumberOrNull(contentLineNo),
        "content" to bamValueOrNull(content),
        "beforeLineContent" to bamValueOrNull(beforeLineContent),
        "afterLineContent" to bamValueOrNull(afterLineContent)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcGrepMatch? {
            // A null object gives a null match instead of one with every field null.
            if (json == null) return null
            return FileJsonrpcGrepMatch(
                path = readString(json.fields["path"]),
                ctime = readInt64(json.fields["ctime"]),
                mtime = readInt64(json.fields["mtime"]),
                size = readInt64(json.fields["size"]),
                contentLineNo = readInt64(json.fields["contentLineNo"]),
                content = readString(json.fields["content"]),
                beforeLineContent = readString(json.fields["beforeLineContent"]),
                afterLineContent = readString(json.fields["afterLineContent"])
            )
        }
    }
}
