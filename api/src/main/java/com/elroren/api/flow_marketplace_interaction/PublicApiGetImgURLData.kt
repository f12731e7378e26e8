/*
 * Holds the single url field of an image-URL reply and converts it to and from a JSON object under
 * the key url.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PublicApiGetImgURLData(
    val url: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "url" to url.bamValueOrNull(),
    )

    companion object {
        // A null object returns null; any other object is always turned into an instance, with url
        // set to whatever readString yields.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetImgURLData? {
            if (json == null) return null
            return PublicApiGetImgURLData(
                url = json.fields["url"].readString(),
            )
        }
    }
}
