/*
 * Holds the result of a language detection: a language code, its name and a probability. toJson
 * and fromJson map these to lang_code, lang_name and probability.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class PlaygroundLangDetectInfo(
    val langCode: String? = null,
    val langName: String? = null,
    val probability: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "lang_code" to langCode.bamValueOrNull(),
            "lang_name" to langName.bamValueOrNull(),
            "probability" to probability.bamValueOrNull(),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundLangDetectInfo? {
            // A null object yields null instead of an instance.
            if (json == null) return null
            return PlaygroundLangDetectInfo(
                langCode = json.fields["lang_code"].readString(),
                langName = json.fields["lang_name"].readString(),
                probability = json.fields["probability"].readDouble(),
            )
        }
    }
}
