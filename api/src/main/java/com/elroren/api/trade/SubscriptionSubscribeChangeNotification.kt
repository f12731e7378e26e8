/*
 * Converts a subscription-change notice, made of message strings plus a title, to and from a
 * BamValue object under the keys notifications and notification_title.
 */
package com.elroren.api.trade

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
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "notifications" to bamValueOrNull(notifications),
            "notification_title" to bamValueOrNull(notificationTitle),
        )

    companion object {
        // A null object gives null. Each list element goes through readString inside readList's
        // per-element lambda, and notification_title uses the same readString.
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionSubscribeChangeNotification? = json?.let {
            SubscriptionSubscribeChangeNotification(
                notifications = readList(it.fields["notifications"]) { child -> readString(child) },
                notificationTitle = readString(it.fields["notification_title"]),
            )
        }
    }
}
