/*
 * Carries an admin request made of a tag and a reference image, and turns it into a BamValue
 * object and back. toJson and fromJson use the same keys, "tag" and "image", so a key changed in
 * one must be changed in the other.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class AdminCreateReferenceImageRequest(
    val tag: String? = null,  // 标签
    val image: CommonFile? = null,  // 参考图片
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "tag" to bamValueOrNull(this.tag),
        "image" to bamValueOrNull(this.image),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminCreateReferenceImageRequest? {
            // A null input gives a null request, not one with empty fields.
            json ?: return null
            return AdminCreateReferenceImageRequest(
                tag = readString(json.fields["tag"]),
                image = readObject(json.fields["image"]) { CommonFile.fromJson(it) },
            )
        }
    }
}
