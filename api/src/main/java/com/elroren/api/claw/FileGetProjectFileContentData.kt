/*
 * Holds a file's content, encoding and size, and maps them to and from a BamValue object under the
 * same keys. Size is kept as a String in Kotlin, but toJson writes it with bamInt64NumberOrNull
 * rather than bamValueOrNull, and fromJson reads it with readInt64.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class FileGetProjectFileContentData(val content: String? = null, val encoding: String? = null, val size: String? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "content" to bamValueOrNull(content),
        "encoding" to bamValueOrNull(encoding),
        "size" to bamInt64NumberOrNull(size),
    )

    companion object {
        // Returns null only for a null input; otherwise it builds an instance from the content,
        // encoding and size keys.
        fun fromJson(json: BamValue.ObjectValue?): FileGetProjectFileContentData? {
            if (json == null) return null
            return FileGetProjectFileContentData(
                content = readString(json.fields["content"]),
                encoding = readString(json.fields["encoding"]),
                size = readInt64(json.fields["size"]),
            )
        }
    }
}
