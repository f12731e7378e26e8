/*
 * Holds the url field of an image-URL reply and maps it to and from a BamValue object under the
 * key "url". AdminApiGetImgURLResponse decodes its data key with this fromJson.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class AdminApiGetImgURLData(
    val url: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "url" to bamValueOrNull(url),
    )

    companion object {
        // A null json gives null instead of an empty instance.
        fun fromJson(json: BamValue.ObjectValue?): AdminApiGetImgURLData? = json?.let {
            AdminApiGetImgURLData(
                    readString(it.fields["url"]),
            )
        }
    }
}
