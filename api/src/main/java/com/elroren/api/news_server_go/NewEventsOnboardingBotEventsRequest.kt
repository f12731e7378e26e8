/*
 * Request with no fields: toJson always emits an empty object.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class NewEventsOnboardingBotEventsRequest : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

  companion object {
    // Any non-null object, whatever keys it holds, yields a new instance; only a null json gives
    // null.
    fun fromJson(json: BamValue.ObjectValue?): NewEventsOnboardingBotEventsRequest? = json?.let {
      NewEventsOnboardingBotEventsRequest()
    }
  }
}
