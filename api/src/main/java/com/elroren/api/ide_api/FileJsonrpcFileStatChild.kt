/*
 * Describes one named entry with a directory flag, size and modification time, and converts it to
 * and from a JSON object with matching keys. size and mtime are held as Kotlin strings but written
 * with bamInt64NumberOrNull and read with readInt64, so they are 64-bit integer numbers in JSON
 * and text in Kotlin.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

data class FileJsonrpcFileStatChild(
    val name: String? = null,
    val isDirectory: Boolean? = null,
    val size: String? = null,
    val mtime: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to bamValueOrNull(this.name),
        "isDirectory" to bamValueOrNull(this.isDirectory),
        "size" to bamInt64NumberOrNull(this.size),
        "mtime" to bamInt64NumberOrNull(this.mtime),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileStatChild? {
            // A null input yields null rather than an entry whose fields are all null.
            if (json == null) return null
            // Each key is read independently of the others, so name and isDirectory use plain
            // readers while size and mtime use the int64 reader.
            return FileJsonrpcFileStatChild(
                name = json.fields["name"].readString(),
                isDirectory = json.fields["isDirectory"].readBoolean(),
                size = json.fields["size"].readInt64(),
                mtime = json.fields["mtime"].readInt64(),
            )
        }
    }
}
