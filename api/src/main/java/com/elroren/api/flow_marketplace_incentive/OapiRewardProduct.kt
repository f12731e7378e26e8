/*
 * Converts a reward product to and from a BAM JSON object that has the keys win_reward and
 * reward_info. The companion fromJson reads back the keys that toJson writes, and it hands the
 * nested reward_info object to OapiRewardInfo.fromJson.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject

data class OapiRewardProduct(
    val winReward: Boolean? = null,
    val rewardInfo: OapiRewardInfo? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "win_reward" to bamValueOrNull(winReward),
            "reward_info" to bamValueOrNull(rewardInfo)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OapiRewardProduct? {
            // A null object yields a null product, not a product whose fields are all null.
            if (json == null) return null
            return OapiRewardProduct(
                winReward = readBoolean(json.fields["win_reward"]),
                rewardInfo = readObject(json.fields["reward_info"]) { OapiRewardInfo.fromJson(it) }
            )
        }
    }
}
