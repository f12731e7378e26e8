/*
 * Holds a reply made of a numeric code, a message and a nested PublicApiTransTextData payload.
 * Each value is written under the JSON key of the same name and read back from it.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiTransTextResp(
    public val code: Double? = null,
    public val message: String? = null,
    public val `data`: PublicApiTransTextData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message),
            "data" to bamValueOrNull(`data`)
        )
    }

    public companion object {
        /**
         * Returns null when json is null. The data key is passed to readObject, which hands the
         * nested object to PublicApiTransTextData.fromJson.
         */
        public fun fromJson(json: BamValue.ObjectValue?): PublicApiTransTextResp? {
            val _json = json ?: return null
            return PublicApiTransTextResp(
                readDouble(_json.fields["code"]),
                readString(_json.fields["message"]),
                readObject(_json.fields["data"]) { PublicApiTransTextData.fromJson(it) }
            )
        }
    }
}
