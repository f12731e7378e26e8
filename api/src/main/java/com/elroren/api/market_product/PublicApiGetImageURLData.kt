/*
 * Holds one optional url string and maps it to and from a BAM object under the key "url";
 * PublicApiGetImageURLResponse passes its "data" field to fromJson to build this type.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PublicApiGetImageURLData(
    val url: String? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "url" to bamValueOrNull(url),
    )

    companion object {
        // A null object yields null, and a missing "url" key hands null to readString.
        fun fromJson(json: ObjectValue?): PublicApiGetImageURLData? {
            return json?.let {
                PublicApiGetImageURLData(
                    url = readString(it.fields["url"]),
                )
            }
        }
    }
}
