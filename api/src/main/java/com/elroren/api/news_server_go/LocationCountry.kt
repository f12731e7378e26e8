/*
 * Maps a country to and from the Bam JSON tree with the same shape as LocationCity. It has a
 * string code and a name list of I18nI18N entries.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class LocationCountry(
    public val code: String? = null,
    public val name: List<I18nI18N>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "name" to name.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): LocationCountry? = json?.let {
            LocationCountry(
                code = it.fields["code"].readString(),
                name = it.fields["name"].readList { value -> value.readObject { obj -> I18nI18N.fromJson(obj) } },
            )
        }
    }
}
