/*
 * Carries one page of an admin listing of user credit records together with the total and monthly
 * credit figures, and converts it to and from a BamValue object keyed by snake_case names. Unlike
 * the usage-summary page, total here is a Double that is read with readDouble and written as it
 * is. Paging is signalled only by has_more, with no page token.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

data class BillAdminListUserCreditData(
    val userCreditInfos: List<BillUserCreditInfo>? = null,
    val total: Double? = null,
    val hasMore: Boolean? = null,
    val totalCredit: Double? = null,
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
        fun fromJson(json: BamValue.ObjectValue?): BillAdminListUserCreditData? {
            // A null object yields null, so a caller can pass an absent nested object straight
            // through.
            if (json == null) return null
            return BillAdminListUserCreditData(
                userCreditInfos = json.fields["user_credit_infos"].readList { it.readObject { v -> BillUserCreditInfo.fromJson(v) } },
                total = json.fields["total"].readDouble(),
                hasMore = json.fields["has_more"].readBoolean(),
                totalCredit = json.fields["total_credit"].readDouble(),
                monthlyCredit = json.fields["monthly_credit"].readDouble(),
            )
        }
    }
}
