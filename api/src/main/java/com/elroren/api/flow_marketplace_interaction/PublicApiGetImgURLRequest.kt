/*
 * Wraps the key sent when asking for an image URL and serialises it as a one-field JSON object.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PublicApiGetImgURLRequest(
    val key: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Key" to key.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetImgURLRequest? {
            if (json == null) return null
            return PublicApiGetImgURLRequest(
                key = json.fields["Key"].readString(),
            )
        }
    }
}
