/*
 * Holds the reply to the onboarding-card request: a code, a message and a nested
 * CozeUserCozeOnboardingCard. When reading, the nested card is converted through that class's own
 * fromJson.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 获取onboarding-card卡片返回
 */
data class CozeUserGetOnboardingCardResponse(
  val code: Double? = null,
  val message: String? = null,
  val onboardingCard: CozeUserCozeOnboardingCard? = null
) : BamJsonSerializable {
  /**
   * The nested card goes through bamValueOrNull like the scalar fields, under the key
   * onboarding_card.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "message" to bamValueOrNull(message),
    "onboarding_card" to bamValueOrNull(onboardingCard)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CozeUserGetOnboardingCardResponse? {
      if (json == null) return null
      // The lambda handed to readObject builds the card from the onboarding_card value via
      // CozeUserCozeOnboardingCard.fromJson.
      return CozeUserGetOnboardingCardResponse(
        code = readDouble(json.fields["code"]),
        message = readString(json.fields["message"]),
        onboardingCard = readObject(json.fields["onboarding_card"]) { CozeUserCozeOnboardingCard.fromJson(it) }
      )
    }
  }
}
