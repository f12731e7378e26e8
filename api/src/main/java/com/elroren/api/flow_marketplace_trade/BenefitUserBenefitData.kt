/*
 * Wraps a nullable list of benefit detail records and maps it to and from a Bam object under the
 * single key "user_benefit_infos", with each list element decoded by readObject and
 * BenefitUserBenefitInfo.fromJson.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * 用户权益详情数据结构体
 */
data class BenefitUserBenefitData(
    /**
     * 用户权益详情
     */
    val userBenefitInfos: List<BenefitUserBenefitInfo>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_benefit_infos" to bamValueOrNull(this@BenefitUserBenefitData.userBenefitInfos)
    )
    companion object {
        // A null object gives null. Otherwise the list is read from the same key that toJson
        // writes, so renaming the key on one side alone breaks the round trip.
        fun fromJson(json: BamValue.ObjectValue?): BenefitUserBenefitData? {
            if (json == null) return null
            return BenefitUserBenefitData(
                userBenefitInfos = readList(json.fields["user_benefit_infos"]) { readObject(it) { json -> BenefitUserBenefitInfo.fromJson(json) } },
            )
        }
    }
}
