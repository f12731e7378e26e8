/*
 * Pairs a reward id with its name and converts the pair to and from a BamValue JSON object under
 * reward_id and reward_name.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OapiRewardInfo(val rewardId: String? = null, val rewardName: String? = null) :
        BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
                "reward_id" to bamValueOrNull(rewardId),
                "reward_name" to bamValueOrNull(rewardName)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OapiRewardInfo? {
            // A null input gives null rather than an instance, so callers must check the result
            // before they use it.
            return if (json == null) null else OapiRewardInfo(
                rewardId = readString(json.fields["reward_id"]),
                rewardName = readString(json.fields["reward_name"])
            )
        }
    }
}
