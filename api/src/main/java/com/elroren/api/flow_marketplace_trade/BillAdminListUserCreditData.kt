/*
 * Holds one page of user credit records with a count, a more-results flag and credit totals, and
 * converts it to and from an object with snake_case keys, where the keys toJson writes are the
 * ones fromJson reads.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * total is a Double here, unlike the String int64 total of the usage summary page, so this count
 * is written and read as a plain number.
 */
data class BillAdminListUserCreditData(
    /** 用户 credit 信息 */
    val userCreditInfos: List<BillUserCreditInfo>? = null,
    /** 总数 */
    val total: Double? = null,
    /** 是否有更多 */
    val hasMore: Boolean? = null,
    /** 总 credit 数量 */
    val totalCredit: Double? = null,
    /** 月度 credit 数量 */
    val monthlyCredit: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_credit_infos" to userCreditInfos.bamValueOrNull(),
        "total" to total.bamValueOrNull(),
        "has_more" to hasMore.bamValueOrNull(),
        "total_credit" to totalCredit.bamValueOrNull(),
        "monthly_credit" to monthlyCredit.bamValueOrNull(),
    )

    companion object {
        // A null object gives null, each user_credit_infos element is decoded with
        // BillUserCreditInfo.fromJson, and all three numeric fields are read with readDouble.
        fun fromJson(json: BamValue.ObjectValue?): BillAdminListUserCreditData? = json?.let {
            BillAdminListUserCreditData(
                userCreditInfos = it.fields["user_credit_infos"].readList { item -> item.readObject { value -> BillUserCreditInfo.fromJson(value) } },
                total = it.fields["total"].readDouble(),
                hasMore = it.fields["has_more"].readBoolean(),
                totalCredit = it.fields["total_credit"].readDouble(),
                monthlyCredit = it.fields["monthly_credit"].readDouble(),
            )
        }
    }
}
