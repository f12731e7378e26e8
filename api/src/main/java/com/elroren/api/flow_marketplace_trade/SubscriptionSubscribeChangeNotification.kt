/*
 * Carries a subscription-change notice, a list of strings plus a title, and converts it to and
 * from a BamValue object under the keys notifications and notification_title.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class SubscriptionSubscribeChangeNotification(
  val notifications: List<String>? = null,
  val notificationTitle: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "notifications" to bamValueOrNull(notifications),
      "notification_title" to bamValueOrNull(notificationTitle)
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SubscriptionSubscribeChangeNotification? {
      if (json == null) return null
      // The list is read through readList with readString applied to each element, the same string
      // reader used for the title.
      return SubscriptionSubscribeChangeNotification(
        notifications = readList(json.fields["notifications"]) { readString(it) },
        notificationTitle = readString(json.fields["notification_title"])
      )
    }

  }
}
