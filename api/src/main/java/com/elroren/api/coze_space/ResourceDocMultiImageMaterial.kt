/*
 * Holds a digest with a cover URI and a cover URL, and converts them to and from a BamValue object
 * keyed digest, cover_uri and cover_url. toJson and fromJson must use the same three keys, or a
 * round trip loses that field.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ResourceDocMultiImageMaterial(
    val digest: String? = null,
    val coverUri: String? = null,
    val coverUrl: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "digest" to digest.bamValueOrNull(),
        "cover_uri" to coverUri.bamValueOrNull(),
        "cover_url" to coverUrl.bamValueOrNull(),
    )

    companion object {
        // A null object yields null, and each missing key reaches readString as null for its
        // field.
        fun fromJson(json: BamValue.ObjectValue?): ResourceDocMultiImageMaterial? = json?.let {
            ResourceDocMultiImageMaterial(
                digest = readString(it.fields["digest"]),
                coverUri = readString(it.fields["cover_uri"]),
                coverUrl = readString(it.fields["cover_url"])
            )
        }
    }
}
