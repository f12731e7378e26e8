/*
 * Carries a log id, an enterprise id and a billing-detail flag, mapping the camelCase properties
 * to snake_case JSON keys in both directions.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class BillPublicGetCreditBillByLogIDRequest(
    val logId: String? = null,
    val enterpriseId: String? = null,
    val needBillingDetail: Boolean? = null,
) : BamJsonSerializable {

    /**
     * These keys must match the ones read in fromJson, so a renamed key has to change in both
     * places or a round trip through JSON loses that value.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "log_id" to logId.bamValueOrNull(),
        "enterprise_id" to enterpriseId.bamValueOrNull(),
        "need_billing_detail" to needBillingDetail.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BillPublicGetCreditBillByLogIDRequest? = json?.let {
            BillPublicGetCreditBillByLogIDRequest(
                logId = json.fields["log_id"].readString(),
                enterpriseId = json.fields["enterprise_id"].readString(),
                needBillingDetail = json.fields["need_billing_detail"].readBoolean(),
            )
        }
    }
}
