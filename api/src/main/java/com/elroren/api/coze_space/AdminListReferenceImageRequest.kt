/*
 * Carries the query for listing admin reference images: page size, cursor and tag. It converts to
 * and from a BamValue object with the same three keys.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * @param size 每页数量
 * @param cursor 分页游标
 * @param tag 图片 tag
 */
data class AdminListReferenceImageRequest(
    val size: Double? = null,
    val cursor: String? = null,
    val tag: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "size" to bamValueOrNull(size),
        "cursor" to bamValueOrNull(cursor),
        "tag" to bamValueOrNull(tag)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminListReferenceImageRequest? {
            // A null input object returns null rather than an empty request.
            json ?: return null
            // size comes back through readDouble, matching its Double type, so both directions
            // treat the page size as a floating-point number.
            return AdminListReferenceImageRequest(
                size = readDouble(json.fields["size"]),
                cursor = readString(json.fields["cursor"]),
                tag = readString(json.fields["tag"])
            )
        }
    }
}
