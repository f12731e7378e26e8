/*
 * Holds the onboarding-card request, which has no fields. It serialises to an empty object, and
 * fromJson ignores the object's content.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

/**
 * 获取onboarding-card卡片请求（无字段）
 */
class CozeUserGetOnboardingCardRequest : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CozeUserGetOnboardingCardRequest? {
      // Only a missing object gives null.
      if (json == null) return null
      return CozeUserGetOnboardingCardRequest()
    }
  }
}
