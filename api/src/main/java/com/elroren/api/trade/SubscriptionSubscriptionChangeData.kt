/*
 * Describes a proposed plan change and converts it to and from a Bam JSON object. It holds the
 * origin plan, the target plan, whether the user may change, a notice text, change notifications
 * and the change type. toJson and fromJson share six snake_case keys that must match pairwise for
 * values to survive a round trip. Nested objects are parsed by their own types' fromJson.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 套餐变更详情
 */
data class SubscriptionSubscriptionChangeData(
    /**
     * 原套餐信息
     */
    val originSubscriptionInfo: SubscriptionCurrentSubscriptionInfo? = null,
    /**
     * 目标套餐信息
     */
    val targetSubscriptionInfo: SubscriptionTargetSubscriptionInfo? = null,
    /**
     * 是否允许变更
     */
    val canUserChange: Boolean? = null,
    /**
     * 提示通知
     */
    val notification: String? = null,
    /**
     * 用户订阅变更通知
     */
    val changeNotifications: SubscriptionSubscribeChangeNotification? = null,
    /**
     * 套餐变更类型
     */
    val changeType: CommonSubsChangeType? = null,
) : BamJsonSerializable {
    /**
     * Writes the same six keys that fromJson reads, in property order.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "origin_subscription_info" to bamValueOrNull(originSubscriptionInfo),
        "target_subscription_info" to bamValueOrNull(targetSubscriptionInfo),
        "can_user_change" to bamValueOrNull(canUserChange),
        "notification" to bamValueOrNull(notification),
        "change_notifications" to bamValueOrNull(changeNotifications),
        "change_type" to bamValueOrNull(changeType),
    )

    companion object {
        // Returns null only for a null json. canUserChange is typed as a nullable Boolean, so null
        // stands for no value and is distinct from false. changeType is parsed straight from the
        // raw field by CommonSubsChangeType.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionSubscriptionChangeData? {
            if (json == null) return null
            return SubscriptionSubscriptionChangeData(
                originSubscriptionInfo = readObject(json.fields["origin_subscription_info"]) { SubscriptionCurrentSubscriptionInfo.fromJson(it) },
                targetSubscriptionInfo = readObject(json.fields["target_subscription_info"]) { SubscriptionTargetSubscriptionInfo.fromJson(it) },
                canUserChange = readBoolean(json.fields["can_user_change"]),
                notification = readString(json.fields["notification"]),
                changeNotifications = readObject(json.fields["change_notifications"]) { SubscriptionSubscribeChangeNotification.fromJson(it) },
                changeType = CommonSubsChangeType.fromJson(json.fields["change_type"]),
            )
        }
    }
}
