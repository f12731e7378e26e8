/*
 * Holds the two lists of introduction lines for a column section and converts them to and from a
 * BamValue object under start_intro and middle_intro.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class CozeInternalColumnSectionIntro(
    val startIntro: List<String>? = null,
    val middleIntro: List<String>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "start_intro" to bamValueOrNull(startIntro),
        "middle_intro" to bamValueOrNull(middleIntro)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeInternalColumnSectionIntro? {
            if (json == null) return null
            // Each list is read item by item with readString, and a null input object returns null
            // before either list is read.
            return CozeInternalColumnSectionIntro(
                startIntro = readList(json.fields["start_intro"]) { item ->
                    readString(item)
                },
                middleIntro = readList(json.fields["middle_intro"]) { item ->
                    readString(item)
                }
            )
        }
    }
}
