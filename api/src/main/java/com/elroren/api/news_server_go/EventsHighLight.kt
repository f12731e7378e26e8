/*
 * Marks a highlighted spot by a reference index and a paragraph index, both held as Double and
 * read with readDouble. A caller that needs whole-number positions must convert them, for example
 * 3.0 to 3.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class EventsHighLight(
    val referenceIndex: Double? = null,
    val paragraphIndex: Double? = null,
) : BamJsonSerializable {
    /**
     * Key names here must match those in fromJson for a round trip to keep both indices.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "reference_index" to bamValueOrNull(referenceIndex),
        "paragraph_index" to bamValueOrNull(paragraphIndex),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): EventsHighLight? {
            // A null object yields null, not a highlight with both indices null.
            if (json == null) return null
            return EventsHighLight(
                referenceIndex = json.fields["reference_index"].readDouble(),
                paragraphIndex = json.fields["paragraph_index"].readDouble(),
            )
        }
    }
}
