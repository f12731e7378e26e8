/*
 * Carries the key for an image-URL request as a BamValue object with a single field.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class AdminApiGetImgURLRequest(
    val key: String? = null,
) : BamJsonSerializable {
    /**
     * The JSON name is "Key" with a capital K while the property is key; fromJson reads the same
     * spelling, and changing only one side breaks the round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Key" to bamValueOrNull(key),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiGetImgURLRequest? = json?.let {
            AdminApiGetImgURLRequest(
                    readString(it.fields["Key"]),
            )
        }
    }
}
