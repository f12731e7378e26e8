/*
 * Describes a benefit applicant by name, icon URL and account id, converting to and from a
 * BamValue object under snake_case keys.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class BenefitApplicantInfo(
    val name: String? = null,
    val iconUrl: String? = null,
    val accountId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "name" to bamValueOrNull(name),
            "icon_url" to bamValueOrNull(iconUrl),
            "account_id" to bamInt64NumberOrNull(accountId),
        )
    }
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BenefitApplicantInfo? {
            if (json == null) return null
            return BenefitApplicantInfo(
                name = readString(json.fields["name"]),
                iconUrl = readString(json.fields["icon_url"]),
                accountId = readInt64(json.fields["account_id"]),
            )
        }
    }
}
