/*
 * Models a music list request with a size and a cursor, converting it to and from a BamValue
 * object under the keys size and cursor.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * size is typed Double, so a whole count such as 20 is held as 20.0 and is read through
 * readDouble.
 */
data class VideoGetMusicListRequest(
    val size: Double? = null,
    val cursor: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "size" to bamValueOrNull(size),
        "cursor" to bamValueOrNull(cursor)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoGetMusicListRequest? {
            if (json == null) return null
            return VideoGetMusicListRequest(
                size = readDouble(json.fields["size"]),
                cursor = readString(json.fields["cursor"])
            )
        }
    }
}
