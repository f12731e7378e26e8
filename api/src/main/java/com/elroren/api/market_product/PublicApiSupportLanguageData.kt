/*
 * Wraps a list of PublicApiLang entries under the key langs; fromJson reads the list with readList
 * and turns each element into a PublicApiLang by passing it through readObject to
 * PublicApiLang.fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class PublicApiSupportLanguageData(
    val langs: List<PublicApiLang>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "langs" to bamValueOrNull(langs),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiSupportLanguageData? {
            if (json == null) return null
            return PublicApiSupportLanguageData(
                langs = readList(json.fields["langs"]) { readObject(it) { PublicApiLang.fromJson(it) } },
            )
        }
    }
}
