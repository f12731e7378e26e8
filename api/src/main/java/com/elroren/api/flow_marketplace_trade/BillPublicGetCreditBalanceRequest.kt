/*
 * Carries the three account identifiers for a credit balance query and converts them to and from a
 * BamValue object. It uses the same keys as the detail request does for these fields.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class BillPublicGetCreditBalanceRequest(
    /**
     * 账户类型
     */
    val accountType: CommonCozeAccountType? = null,
    /**
     * 账户的coze_account_id
     */
    val cozeAccountId: String? = null,
    /**
     * 企业id
     */
    val enterpriseId: String? = null
) : BamJsonSerializable {
    /**
     * cozeAccountId is a String here but is written with bamInt64NumberOrNull, which matches
     * readInt64 in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
            "account_type" to accountType.bamValueOrNull(),
            "coze_account_id" to cozeAccountId.bamInt64NumberOrNull(),
            "enterprise_id" to enterpriseId.bamValueOrNull()
        )

    companion object {
        // Returns null only for a null input; absent keys reach the readers as null lookups.
        fun fromJson(json: BamValue.ObjectValue?): BillPublicGetCreditBalanceRequest? =
            json?.let {
                BillPublicGetCreditBalanceRequest(
                    accountType = CommonCozeAccountType.fromJson(it.fields["account_type"]),
                    cozeAccountId = it.fields["coze_account_id"].readInt64(),
                    enterpriseId = it.fields["enterprise_id"].readString()
                )
            }
    }
}
