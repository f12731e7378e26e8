/*
 * Holds the request for the list of suggested questions. It carries one optional flag under the
 * key is_after_onboarding.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

/**
 * 获取建议问题列表请求
 *
 * @param isAfterOnboarding 是否onboarding后第一次请求
 */
data class CozeUserGetSuggestQuestionRequest(
  val isAfterOnboarding: Boolean? = null
) : BamJsonSerializable {
  /**
   * The key must match the one fromJson reads, or the flag would be lost.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "is_after_onboarding" to bamValueOrNull(isAfterOnboarding)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CozeUserGetSuggestQuestionRequest? {
      // Only a null object gives null. A non-null one is read with readBoolean on that single key.
      if (json == null) return null
      return CozeUserGetSuggestQuestionRequest(
        isAfterOnboarding = readBoolean(json.fields["is_after_onboarding"])
      )
    }
  }
}
