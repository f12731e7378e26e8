/*
 * Carries the account selectors for a credit balance query: account type, account id and
 * enterprise id. It converts them to and from the Bam JSON object model, using the same snake_case
 * keys in both directions.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class BillPublicGetCreditBalanceRequest(
    val accountType: CommonCozeAccountType? = null,
    val cozeAccountId: String? = null,
    val enterpriseId: String? = null,
) : BamJsonSerializable {
    /**
     * cozeAccountId is a String written with bamInt64NumberOrNull and read back with readInt64, so
     * it travels as a 64-bit integer while the other two fields use the generic helpers.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "account_type" to bamValueOrNull(this.accountType),
        "coze_account_id" to bamInt64NumberOrNull(this.cozeAccountId),
        "enterprise_id" to bamValueOrNull(this.enterpriseId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BillPublicGetCreditBalanceRequest? {
            if (json == null) return null
            return BillPublicGetCreditBalanceRequest(
                accountType = CommonCozeAccountType.fromJson(json.fields["account_type"]),
                cozeAccountId = readInt64(json.fields["coze_account_id"]),
                enterpriseId = readString(json.fields["enterprise_id"]),
            )
        }
    }
}
