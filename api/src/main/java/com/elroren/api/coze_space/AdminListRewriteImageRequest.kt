/*
 * Holds the optional size, cursor and tag of a request and turns them into a BamValue object and
 * back, with toJson and fromJson using the same keys so a round trip keeps every field.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class AdminListRewriteImageRequest(
    val size: Double? = null,
    val cursor: String? = null,
    val tag: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "size" to bamValueOrNull(size),
        "cursor" to bamValueOrNull(cursor),
        "tag" to bamValueOrNull(tag),
    )

    companion object {
      // A null input gives a null result, not a request with all fields unset.
      fun fromJson(json: BamValue.ObjectValue?): AdminListRewriteImageRequest? {
        if (json == null) return null
        return AdminListRewriteImageRequest(
            size = readDouble(json.fields["size"]),
            cursor = readString(json.fields["cursor"]),
            tag = readString(json.fields["tag"]),
            )
      }
    }
}
