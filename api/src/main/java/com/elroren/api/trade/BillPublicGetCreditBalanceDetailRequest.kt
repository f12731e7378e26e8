/*
 * Describes a paged, filterable query for credit balance details and converts it to and from the
 * shared Bam JSON object model. toJson writes each property under a snake_case key, and the
 * companion fromJson reads those same keys back. A key renamed on one side must be renamed on the
 * other for values to round-trip. Every property is nullable with a null default, so callers set
 * only the filters they need.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * cozeAccountId, expireFrom and expireTo are held as String but pass through the int64 helpers in
 * both directions, while pageSize and pageNum are Double rather than integer types.
 */
data class BillPublicGetCreditBalanceDetailRequest(
    val accountType: CommonCozeAccountType? = null,
    val cozeAccountId: String? = null,
    val enterpriseId: String? = null,
    val userBenefitSourceType: BillUserBenefitSourceType? = null,
    val all: Boolean? = null,
    val pageToken: String? = null,
    val pageSize: Double? = null,
    val expireFrom: String? = null,
    val expireTo: String? = null,
    val displayStatus: CommonCreditBalanceDisplayStatus? = null,
    val pageNum: Double? = null,
    val creditBalanceType: CommonCreditBalanceType? = null,
) : BamJsonSerializable {
    /**
     * The three String-held integers use bamInt64NumberOrNull instead of bamValueOrNull, so they
     * get the int64 handling; enum-typed fields go to bamValueOrNull unchanged.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "account_type" to bamValueOrNull(this.accountType),
        "coze_account_id" to bamInt64NumberOrNull(this.cozeAccountId),
        "enterprise_id" to bamValueOrNull(this.enterpriseId),
        "user_benefit_source_type" to bamValueOrNull(this.userBenefitSourceType),
        "all" to bamValueOrNull(this.all),
        "page_token" to bamValueOrNull(this.pageToken),
        "page_size" to bamValueOrNull(this.pageSize),
        "expire_from" to bamInt64NumberOrNull(this.expireFrom),
        "expire_to" to bamInt64NumberOrNull(this.expireTo),
        "display_status" to bamValueOrNull(this.displayStatus),
        "page_num" to bamValueOrNull(this.pageNum),
        "credit_balance_type" to bamValueOrNull(this.creditBalanceType),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BillPublicGetCreditBalanceDetailRequest? {
            // A null object gives null, not an empty request; otherwise each field is read on its
            // own from its key, and enum fields are decoded by their own types' fromJson.
            if (json == null) return null
            return BillPublicGetCreditBalanceDetailRequest(
                accountType = CommonCozeAccountType.fromJson(json.fields["account_type"]),
                cozeAccountId = readInt64(json.fields["coze_account_id"]),
                enterpriseId = readString(json.fields["enterprise_id"]),
                userBenefitSourceType = BillUserBenefitSourceType.fromJson(json.fields["user_benefit_source_type"]),
                all = readBoolean(json.fields["all"]),
                pageToken = readString(json.fields["page_token"]),
                pageSize = readDouble(json.fields["page_size"]),
                expireFrom = readInt64(json.fields["expire_from"]),
                expireTo = readInt64(json.fields["expire_to"]),
                displayStatus = CommonCreditBalanceDisplayStatus.fromJson(json.fields["display_status"]),
                pageNum = readDouble(json.fields["page_num"]),
                creditBalanceType = CommonCreditBalanceType.fromJson(json.fields["credit_balance_type"]),
            )
        }
    }
}
