/*
 * Converts a subdivision's code and its list of localized name entries to and from a BamValue
 * object. toJson and fromJson both use the keys "code" and "name", so a written object reads back
 * the same way, and each nested name entry is parsed by I18nI18N.fromJson.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class LocationSubdivision(
    val code: String? = null,
    val name: List<I18nI18N>? = null
) : BamJsonSerializable {


    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "name" to bamValueOrNull(name)
        )
    }

    companion object {
        /**
         * A null object gives null rather than an empty subdivision, so an absent nested value
         * passes straight through.
         */
        fun fromJson(json: BamValue.ObjectValue?): LocationSubdivision? {
            if (json == null) return null
            return LocationSubdivision(
                code = json.fields["code"].readString(),
                name = json.fields["name"].readList { it.readObject {
                    I18nI18N.fromJson(it)
                } }
            )
        }
    }
}
