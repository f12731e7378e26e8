/*
 * Holds two optional lists of strings for the deep-writing configuration and maps them to and from
 * BamValue. Each list element is read with readString.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class ExpertAgentGetDeepWritingConfData(
    val deepWordCount: List<String>? = null,
    val quickWordCount: List<String>? = null,
) : BamJsonSerializable {
    /**
     * Keys are snake_case in the JSON while the properties are camelCase. toJson and fromJson must
     * use the same key strings, or a round trip drops the lists.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "deep_word_count" to bamValueOrNull(deepWordCount),
        "quick_word_count" to bamValueOrNull(quickWordCount),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ExpertAgentGetDeepWritingConfData? = json?.let {
            ExpertAgentGetDeepWritingConfData(
                deepWordCount = readList(it.fields["deep_word_count"]) { readString(it) },
                quickWordCount = readList(it.fields["quick_word_count"]) { readString(it) },
            )
        }
    }
}
