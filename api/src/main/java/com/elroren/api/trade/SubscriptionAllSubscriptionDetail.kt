/*
 * Carries the user entitlement entries tied to a subscription, as a list of
 * SubscriptionUserLevelInfo, and converts that list to and from BamValue.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class SubscriptionAllSubscriptionDetail(
    /** 订阅关联的用户权益信息 */
    val userLevelInfoList: List<SubscriptionUserLevelInfo>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_level_info_list" to bamValueOrNull(this.userLevelInfoList),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionAllSubscriptionDetail? {
            if (json == null) return null
            // readList runs the lambda on each element value; the lambda reads the element as an
            // object and decodes it with SubscriptionUserLevelInfo.fromJson.
            return SubscriptionAllSubscriptionDetail(
                userLevelInfoList = readList(json.fields["user_level_info_list"]) { bamValue -> readObject(bamValue) { bamObjectValue -> SubscriptionUserLevelInfo.fromJson(bamObjectValue) } },
            )
        }
    }
}
