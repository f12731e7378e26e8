/*
 * Holds a subscriber's basic account details and maps them to and from a BamValue object keyed by
 * snake_case names. toJson writes each property through bamValueOrNull, and the companion fromJson
 * reads the same keys back, so a key renamed on one side must be renamed on the other.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class SubscriptionUserBasicInfo(
    val userLevel: CommonUserLevel? = null,
    val volcAccountInfo: SubscriptionVolcAccountInfo? = null,
    val volcUserInfo: SubscriptionVolcUserInfo? = null,
    val userLevelInfoList: List<SubscriptionUserLevelInfo>? = null,
    val enterpriseId: String? = null,
    /** 用户等级V2 */
    val userLevelV2: CommonUserLevel? = null,
) : BamJsonSerializable {
    /**
     * Each property, null or not, goes through bamValueOrNull under the key that fromJson reads.
     */
    override fun toJson() = bamObject(
        "user_level" to bamValueOrNull(userLevel),
        "volc_account_info" to bamValueOrNull(volcAccountInfo),
        "volc_user_info" to bamValueOrNull(volcUserInfo),
        "user_level_info_list" to bamValueOrNull(userLevelInfoList),
        "enterprise_id" to bamValueOrNull(enterpriseId),
        "user_level_v2" to bamValueOrNull(userLevelV2),
    )

    companion object {
        // A null object yields null; nested objects go through readObject first, while both user
        // level fields go straight to CommonUserLevel.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionUserBasicInfo? = json?.let {
            SubscriptionUserBasicInfo(
                userLevel = CommonUserLevel.fromJson(it.fields["user_level"]),
                volcAccountInfo = readObject(it.fields["volc_account_info"]) { SubscriptionVolcAccountInfo.fromJson(it) },
                volcUserInfo = readObject(it.fields["volc_user_info"]) { SubscriptionVolcUserInfo.fromJson(it) },
                userLevelInfoList = readList(it.fields["user_level_info_list"]) { readObject(it) { SubscriptionUserLevelInfo.fromJson(it) } },
                enterpriseId = readString(it.fields["enterprise_id"]),
                userLevelV2 = CommonUserLevel.fromJson(it.fields["user_level_v2"]),
            )
        }
    }
}
