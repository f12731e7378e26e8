/*
 * Carries the input for generating related words, which is an original word plus a describe text.
 * It converts them to and from a BamValue object with the keys original_word and describe.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class ExpertAgentGenerateRelatedWordsRequest(
  public val originalWord: String? = null,
  public val describe: String? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "original_word" to bamValueOrNull(originalWord),
    "describe" to bamValueOrNull(describe),
  )

  public companion object {
    // Returns null for a null object; otherwise each key is read with readString.
    public fun fromJson(json: BamValue.ObjectValue?): ExpertAgentGenerateRelatedWordsRequest? {
      if (json == null) return null
      return ExpertAgentGenerateRelatedWordsRequest(
        originalWord = readString(json.fields["original_word"]),
        describe = readString(json.fields["describe"]),
      )
    }
  }
}
