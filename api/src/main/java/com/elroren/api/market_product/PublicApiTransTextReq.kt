/*
 * Holds a list of input strings and a target language, and converts them to and from a JSON object
 * with the keys inputs and target_language.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class PublicApiTransTextReq(
    public val inputs: List<String>? = null,
    public val targetLanguage: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "inputs" to bamValueOrNull(inputs),
            "target_language" to bamValueOrNull(targetLanguage)
        )
    }

    public companion object {
        /**
         * Returns null only when the object itself is null. Each element of inputs is decoded with
         * readString, and each key is looked up in fields before its reader is called.
         */
        public fun fromJson(json: BamValue.ObjectValue?): PublicApiTransTextReq? {
            val _json = json ?: return null
            return PublicApiTransTextReq(
                readList(_json.fields["inputs"]) { readString(it) },
                readString(_json.fields["target_language"])
            )
        }
    }
}
