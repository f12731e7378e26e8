/*
 * Holds the outcome of reading a file at a ref (content, encoding and size) and maps it to and
 * from BamValue objects. size is kept as a String in Kotlin but is written with
 * bamInt64NumberOrNull and read with readInt64. It is therefore exchanged as a 64-bit number while
 * staying text in memory.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class RepoVersionJsonrpcReadFileAtRefResult(
    val content: String? = null,
    val encoding: String? = null,
    val size: String? = null
) : BamJsonSerializable {
    /**
     * size is the only field not written with bamValueOrNull, which keeps its number form on the
     * wire.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "content" to bamValueOrNull(content),
        "encoding" to bamValueOrNull(encoding),
        "size" to bamInt64NumberOrNull(size)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcReadFileAtRefResult? {
            // A null input returns null, as the other fromJson methods here do.
            if (json == null) return null
            return RepoVersionJsonrpcReadFileAtRefResult(
                content = readString(json.fields["content"]),
                encoding = readString(json.fields["encoding"]),
                size = readInt64(json.fields["size"])
            )
        }
    }
}
