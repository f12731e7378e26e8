/*
 * Carries one user's limit check outcome (identity, display fields, a pass flag and nested
 * limitation details) and converts it to and from a JSON object. toJson and fromJson use the same
 * snake_case keys, so a value written by one is read back field for field by the other. The
 * benefit_limitation_infos list is decoded element by element through
 * BenefitBenefitLimitationInfo.fromJson.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class BenefitCheckUserLimitResult(
        val cozeUserId: String? = null,
        val userName: String? = null,
        val avatar: String? = null,
        val userRole: String? = null,
        val pass: Boolean? = null,
        val benefitLimitationInfos: List<BenefitBenefitLimitationInfo>? = null
) : BamJsonSerializable {
    /**
     * coze_user_id is written with bamInt64NumberOrNull while every other field uses
     * bamValueOrNull, so the String id goes through the int64 helpers on both the write and the
     * read path.
     */
    override fun toJson(): ObjectValue =
            bamObject(
                    "coze_user_id" to bamInt64NumberOrNull(cozeUserId),
                    "user_name" to bamValueOrNull(userName),
                    "avatar" to bamValueOrNull(avatar),
                    "user_role" to bamValueOrNull(userRole),
                    "pass" to bamValueOrNull(pass),
                    "benefit_limitation_infos" to bamValueOrNull(benefitLimitationInfos)
            )
    companion object {
        // A null object returns null; otherwise each field is read on its own from its key, so any
        // subset may stay null.
        fun fromJson(json: ObjectValue?): BenefitCheckUserLimitResult? =
                if (json == null) null else
                    BenefitCheckUserLimitResult(
                            cozeUserId = readInt64(json.fields["coze_user_id"]),
                            userName = readString(json.fields["user_name"]),
                            avatar = readString(json.fields["avatar"]),
                            userRole = readString(json.fields["user_role"]),
                            pass = readBoolean(json.fields["pass"]),
                            benefitLimitationInfos = readList(json.fields["benefit_limitation_infos"]) { readObject(it) { BenefitBenefitLimitationInfo.fromJson(it) } }
                    )
    }
}
