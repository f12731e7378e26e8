/*
 * Carries the claw_id parameter of a subscriptions request and maps it to and from a BamValue
 * object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class TopicTrackingTopicTrackingSubscriptionsRequest(
  /** Serialized as an int64 number. */
  val clawId: String? = null,
) : BamJsonSerializable {

  /**
   * clawId stays a Kotlin String; it leaves through bamInt64NumberOrNull and returns through
   * readInt64.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "claw_id" to bamInt64NumberOrNull(clawId),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): TopicTrackingTopicTrackingSubscriptionsRequest? = json?.let {
      TopicTrackingTopicTrackingSubscriptionsRequest(
        clawId = readInt64(it.fields["claw_id"]),
      )
    }
  }
}
