/*
 * Holds a suggested question and its sug_type label as optional strings. toJson writes them under
 * "question" and "sug_type", and fromJson reads those keys back.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeEventSuggestQuestion(
  val question: String? = null,
  val sugType: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "question" to bamValueOrNull(question),
      "sug_type" to bamValueOrNull(sugType),
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CozeEventSuggestQuestion? {
      // A null object gives null. An absent key gives a null map lookup, which is passed straight
      // to readString.
      if (json == null) return null
      return CozeEventSuggestQuestion(
        question = readString(json.fields["question"]),
        sugType = readString(json.fields["sug_type"]),
      )
    }
  }
}
