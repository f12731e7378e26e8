/*
 * Pairs a text with a backfilling text, converting both to and from a BAM object.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeUserCozeOnboardingSuggestion(
    val text: String? = null,
    val backfillingText: String? = null
) : BamJsonSerializable {
    companion object {
        /**
         * The property backfillingText maps to the snake_case key "backfilling_text". toJson
         * writes the same key, so renaming the key on one side only breaks the round trip.
         */
        fun fromJson(json: BamValue.ObjectValue?): CozeUserCozeOnboardingSuggestion? = if (json == null) null else CozeUserCozeOnboardingSuggestion(
            readString(json.fields["text"]),
            readString(json.fields["backfilling_text"])
        )
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "text" to bamValueOrNull(text),
        "backfilling_text" to bamValueOrNull(backfillingText)
    )
}
