/*
 * Carries an onboarding prologue and its suggested questions. toJson writes them to a JSON object
 * under snake_case keys, and fromJson reads the same keys back.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class DeveloperApiOnboardingContent(
  val prologue: String? = null,
  val suggestedQuestions: List<String>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "prologue" to bamValueOrNull(prologue),
    "suggested_questions" to bamValueOrNull(suggestedQuestions),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiOnboardingContent? {
      if (json == null) return null
      return DeveloperApiOnboardingContent(
        readString(json.fields["prologue"]),
        readList(json.fields["suggested_questions"]) { readString(it) },
      )
    }
  }
}
