/*
 * Holds the parameters of a credit balance check and converts them to and from a BamValue object
 * with snake_case keys. The two enum fields are decoded by CommonCozeAccountType.fromJson and
 * CommonCozeBizType.fromJson from the raw field value. The other fields are read one by one, so
 * each key in toJson must match its key in fromJson.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * Asks whether the account may spend credits on a business type, optionally within a workspace or
 * vibe project. cozeAccountId is held as a String but written as a 64-bit number.
 */
data class BillPublicCheckUserCreditBalanceRequest(
    val accountType: CommonCozeAccountType? = null,
    val cozeAccountId: String? = null,
    val enterpriseId: String? = null,
    val bizType: CommonCozeBizType? = null,
    val workspaceId: String? = null,
    val vibeProjectId: String? = null,
    val withCozeSpaceAccountType: Boolean? = null,
    val autoCreateCurrentCycle: Boolean? = null,
) : BamJsonSerializable {
    /**
     * coze_account_id is the only field written through bamInt64NumberOrNull, while the other ids
     * are written with bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "account_type" to bamValueOrNull(accountType),
        "coze_account_id" to bamInt64NumberOrNull(cozeAccountId),
        "enterprise_id" to bamValueOrNull(enterpriseId),
        "biz_type" to bamValueOrNull(bizType),
        "workspace_id" to bamValueOrNull(workspaceId),
        "vibe_project_id" to bamValueOrNull(vibeProjectId),
        "with_coze_space_account_type" to bamValueOrNull(withCozeSpaceAccountType),
        "auto_create_current_cycle" to bamValueOrNull(autoCreateCurrentCycle),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BillPublicCheckUserCreditBalanceRequest? {
            // A null object gives a null request rather than one with every field null.
            if (json == null) return null
            // readInt64 turns the numeric coze_account_id back into the String that cozeAccountId
            // holds, matching how toJson writes it.
            return BillPublicCheckUserCreditBalanceRequest(
                accountType = CommonCozeAccountType.fromJson(json.fields["account_type"]),
                cozeAccountId = readInt64(json.fields["coze_account_id"]),
                enterpriseId = readString(json.fields["enterprise_id"]),
                bizType = CommonCozeBizType.fromJson(json.fields["biz_type"]),
                workspaceId = readString(json.fields["workspace_id"]),
                vibeProjectId = readString(json.fields["vibe_project_id"]),
                withCozeSpaceAccountType = readBoolean(json.fields["with_coze_space_account_type"]),
                autoCreateCurrentCycle = readBoolean(json.fields["auto_create_current_cycle"]),
            )
        }
    }
}
