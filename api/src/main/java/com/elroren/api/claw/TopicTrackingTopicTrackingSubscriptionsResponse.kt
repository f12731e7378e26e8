/*
 * Wraps a subscriptions payload with a numeric code and a msg string as a response envelope,
 * converting it to and from BamValue objects. fromJson hands the data object to
 * TopicTrackingTopicTrackingSubscriptionsData.fromJson, so parsing recurses down to each
 * subscription.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class TopicTrackingTopicTrackingSubscriptionsResponse(
  val data: TopicTrackingTopicTrackingSubscriptionsData? = null,
  val code: Double? = null,
  val msg: String? = null,
) : BamJsonSerializable {

  override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to bamValueOrNull(data),
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
  )

  companion object {
    // code is read with readDouble into a Double, so an integral code such as 0 is held as 0.0.
    fun fromJson(json: BamValue.ObjectValue?): TopicTrackingTopicTrackingSubscriptionsResponse? = json?.let {
      TopicTrackingTopicTrackingSubscriptionsResponse(
        data = readObject(it.fields["data"]) { TopicTrackingTopicTrackingSubscriptionsData.fromJson(it) },
        code = readDouble(it.fields["code"]),
        msg = readString(it.fields["msg"]),
      )
    }
  }
}
