/*
 * Models one feature highlight: a title, body text and a list of use cases, each under its own
 * JSON key. fromJson mirrors toJson and decodes every use case object through
 * MarketUseCases.fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class MarketFeatureHighlights(
    val title: String? = null,
    val content: String? = null,
    val useCases: List<MarketUseCases>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "title" to bamValueOrNull(title),
        "content" to bamValueOrNull(content),
        "use_cases" to bamValueOrNull(useCases),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MarketFeatureHighlights? {
            json ?: return null
            return MarketFeatureHighlights(
                readString(json.fields["title"]),
                readString(json.fields["content"]),
                readList(json.fields["use_cases"]) { readObject(it) { MarketUseCases.fromJson(it) } },
            )
        }
    }
}
