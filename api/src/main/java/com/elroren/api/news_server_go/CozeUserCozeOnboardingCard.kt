/*
 * Models a card with a title and a list of options, converting it to and from a BAM object.
 * Decoding hands each list entry to the option type's own fromJson, so the card and option classes
 * form one nested read path.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeUserCozeOnboardingCard(
    val title: String? = null,
    val options: List<CozeUserCozeOnboardingOption>? = null
) : BamJsonSerializable {
    companion object {
        /**
         * Each entry of the "options" array is unwrapped by readObject and then built by
         * CozeUserCozeOnboardingOption.fromJson. A null input object gives a null card.
         */
        fun fromJson(json: BamValue.ObjectValue?): CozeUserCozeOnboardingCard? = if (json == null) null else CozeUserCozeOnboardingCard(
            readString(json.fields["title"]),
            readList(json.fields["options"]) { value -> readObject(value) { child -> CozeUserCozeOnboardingOption.fromJson(child) } }
        )
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "title" to bamValueOrNull(title),
        "options" to bamValueOrNull(options)
    )
}
