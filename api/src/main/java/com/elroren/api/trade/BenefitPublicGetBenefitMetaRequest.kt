/*
 * Maps a benefit-metadata request, identified by account type, account id and enterprise id, to
 * and from a BamValue object. toJson and fromJson use the same three keys, and these must stay in
 * step for a round trip to work.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class BenefitPublicGetBenefitMetaRequest(
    public val accountType: CommonCozeAccountType? = null,
    public val cozeAccountId: String? = null,
    public val enterpriseId: String? = null,
    ) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "account_type" to accountType.bamValueOrNull(),
        "coze_account_id" to cozeAccountId.bamInt64NumberOrNull(),
        "enterprise_id" to enterpriseId.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): BenefitPublicGetBenefitMetaRequest? {
            if(json == null) return null
            return BenefitPublicGetBenefitMetaRequest(
                accountType = CommonCozeAccountType.fromJson(json.fields["account_type"]),
                cozeAccountId = json.fields["coze_account_id"].readInt64(),
                enterpriseId = json.fields["enterprise_id"].readString(),
            )
        }
    }
}
