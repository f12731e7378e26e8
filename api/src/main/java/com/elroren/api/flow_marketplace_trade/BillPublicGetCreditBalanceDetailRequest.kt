/*
 * Carries the query for one page of a credit balance detail listing and converts it to and from a
 * BamValue object. toJson and the companion fromJson use the same twelve snake_case keys, so a
 * request written by one reads back through the other. Three fields are declared as String but go
 * out through bamInt64NumberOrNull and come back through readInt64.
 */
package com.elroren.api.flow_marketplace_trade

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
 * Every property defaults to null, so a caller sets only the filters and paging values it needs.
 */
data class BillPublicGetCreditBalanceDetailRequest(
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
    val enterpriseId: String? = null,
    /**
     * 需要查询的收益来源类型
     */
    val userBenefitSourceType: BillUserBenefitSourceType? = null,
    val all: Boolean? = null,
    /**
     * 分页token
     */
    val pageToken: String? = null,
    /**
     * 分页大小
     */
    val pageSize: Double? = null,
    /**
     * 过期时间开始点
     */
    val expireFrom: String? = null,
    /**
     * 过期时间结束点
     */
    val expireTo: String? = null,
    /**
     * 查询额度的状态
     */
    val displayStatus: CommonCreditBalanceDisplayStatus? = null,
    /**
     * 页码，返回哪一页的数据
     */
    val pageNum: Double? = null,
    /**
     * 余额类型
     */
    val creditBalanceType: CommonCreditBalanceType? = null
) : BamJsonSerializable {
    /**
     * Builds the object key by key. cozeAccountId, expireFrom and expireTo hold text in Kotlin but
     * are written with the int64 number helper. All other values, including the enum-like types
     * and the Double page values, go through bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
            "account_type" to accountType.bamValueOrNull(),
            "coze_account_id" to cozeAccountId.bamInt64NumberOrNull(),
            "enterprise_id" to enterpriseId.bamValueOrNull(),
            "user_benefit_source_type" to userBenefitSourceType.bamValueOrNull(),
            "all" to all.bamValueOrNull(),
            "page_token" to pageToken.bamValueOrNull(),
            "page_size" to pageSize.bamValueOrNull(),
            "expire_from" to expireFrom.bamInt64NumberOrNull(),
            "expire_to" to expireTo.bamInt64NumberOrNull(),
            "display_status" to displayStatus.bamValueOrNull(),
            "page_num" to pageNum.bamValueOrNull(),
            "credit_balance_type" to creditBalanceType.bamValueOrNull()
        )

    companion object {
        // Returns null only when the whole object is null. A missing key gives a null field
        // lookup, which is handed on to the matching reader or nested fromJson.
        fun fromJson(json: BamValue.ObjectValue?): BillPublicGetCreditBalanceDetailRequest? =
            json?.let {
                // The four typed fields are decoded by their own fromJson, which takes the raw
                // field value rather than going through readObject.
                BillPublicGetCreditBalanceDetailRequest(
                    accountType = CommonCozeAccountType.fromJson(it.fields["account_type"]),
                    cozeAccountId = it.fields["coze_account_id"].readInt64(),
                    enterpriseId = it.fields["enterprise_id"].readString(),
                    userBenefitSourceType = BillUserBenefitSourceType.fromJson(it.fields["user_benefit_source_type"]),
                    all = it.fields["all"].readBoolean(),
                    pageToken = it.fields["page_token"].readString(),
                    pageSize = it.fields["page_size"].readDouble(),
                    expireFrom = it.fields["expire_from"].readInt64(),
                    expireTo = it.fields["expire_to"].readInt64(),
                    displayStatus = CommonCreditBalanceDisplayStatus.fromJson(it.fields["display_status"]),
                    pageNum = it.fields["page_num"].readDouble(),
                    creditBalanceType = CommonCreditBalanceType.fromJson(it.fields["credit_balance_type"])
                )
            }
    }
}
