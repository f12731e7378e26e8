/*
 * Maps an intent and a keyword list to and from a BamValue object; toJson and fromJson use the
 * same keys, "intent" and "keywords", so the keys that toJson writes are the ones that fromJson
 * reads.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

public data class ExpertAgentRelatedWord(
    val intent: String? = null,
    val keywords: List<String>? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "intent" to bamValueOrNull(this@ExpertAgentRelatedWord.intent),
        "keywords" to bamValueOrNull(this@ExpertAgentRelatedWord.keywords),
    )

    public companion object {
        // A null object gives null. Otherwise an instance is always built, and each field is read
        // separately from its own key.
        public fun fromJson(json: BamValue.ObjectValue?): ExpertAgentRelatedWord? {
            if (json == null) return null
            return ExpertAgentRelatedWord(
                intent = json.fields["intent"].readString(),
                keywords = json.fields["keywords"].readList { it.readString() },
            )
        }
    }
}
