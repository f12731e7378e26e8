/*
 * Holds the details of a proposed subscription change (the current and target plan info, whether
 * the user may make the change, a notification text, change notifications and the change type) and
 * converts it to and from a JSON object. fromJson reads each snake_case key and hands nested
 * objects to the matching type's fromJson, while toJson writes the same keys back.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 *订阅变更方案详情
 */
data class SubscriptionSubscriptionChangeData(
    /** 订阅方案当前信息 */
    val originSubscriptionInfo: SubscriptionCurrentSubscriptionInfo? = null,
    /** 订阅方案目标信息 */
    val targetSubscriptionInfo: SubscriptionTargetSubscriptionInfo? = null,
    /** 可否订阅变更 */
    val canUserChange: Boolean? = null,
    /** 通知消息 */
    val notification: String? = null,
    /** 订阅变更通知 */
    val changeNotifications: SubscriptionSubscribeChangeNotification? = null,
    /** 订阅变更类型 */
    val changeType: CommonSubsChangeType? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "origin_subscription_info" to bamValueOrNull(originSubscriptionInfo),
        "target_subscription_info" to bamValueOrNull(targetSubscriptionInfo),
        "can_user_change" to bamValueOrNull(canUserChange),
        "notification" to bamValueOrNull(notification),
        "change_notifications" to bamValueOrNull(changeNotifications),
        "change_type" to bamValueOrNull(changeType),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionSubscriptionChangeData? {
            // Returns null only for a null input. A non-null object that has none of the keys
            // still yields an instance, with each field set to whatever its reader returns for
            // that key.
            if (json == null) return null
            return SubscriptionSubscriptionChangeData(
                originSubscriptionInfo = json.fields["origin_subscription_info"].readObject { SubscriptionCurrentSubscriptionInfo.fromJson(it) },
                targetSubscriptionInfo = json.fields["target_subscription_info"].readObject { SubscriptionTargetSubscriptionInfo.fromJson(it) },
                canUserChange = json.fields["can_user_change"].readBoolean(),
                notification = json.fields["notification"].readString(),
                changeNotifications = json.fields["change_notifications"].readObject { SubscriptionSubscribeChangeNotification.fromJson(it) },
                changeType = CommonSubsChangeType.fromJson(json.fields["change_type"]),
            )
        }
    }
}
