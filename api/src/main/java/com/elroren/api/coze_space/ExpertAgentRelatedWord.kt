/*
 * Holds an intent with two optional keyword lists and converts them to and from a Bam object,
 * using snake_case keys for the lists.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class ExpertAgentRelatedWord(
    val intent: String? = null,
    val keywords: List<String>? = null,
    val noChoiceKeywords: List<String>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "intent" to bamValueOrNull(intent),
        "keywords" to bamValueOrNull(keywords),
        "no_choice_keywords" to bamValueOrNull(noChoiceKeywords)
    )
    /**
     * A null json returns null before any field is read; each element of both lists is read with
     * readString.
     */
    companion object {fun fromJson(json: BamValue.ObjectValue?): ExpertAgentRelatedWord? { val o = json ?: return null; return ExpertAgentRelatedWord(intent = o.fields["intent"].readString(), keywords = o.fields["keywords"].readList { v -> v.readString() }, noChoiceKeywords = o.fields["no_choice_keywords"].readList { v -> v.readString() }) } }
}
