/*
 * Holds the list of related words returned by a generation call and converts it to and from a
 * BamValue object under the related_words key.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

public data class ExpertAgentGenerateRelatedWordsData(
  public val relatedWords: List<ExpertAgentRelatedWord>? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "related_words" to bamValueOrNull(relatedWords),
  )

  public companion object {
    // Each list element is unwrapped with readObject and passed to
    // ExpertAgentRelatedWord.fromJson. A null json returns null.
    public fun fromJson(json: BamValue.ObjectValue?): ExpertAgentGenerateRelatedWordsData? {
      if (json == null) return null
      return ExpertAgentGenerateRelatedWordsData(
        relatedWords = readList(json.fields["related_words"]) { value -> readObject(value) { value
            -> ExpertAgentRelatedWord.fromJson(value) } },
      )
    }
  }
}
