/*
 * Describes one user's outcome in a limit check, with identity fields, a pass flag and nested
 * limitation details, and converts it to and from the object form used by the api package. toJson
 * and fromJson spell out the same snake_case keys separately, so renaming a key in one without the
 * other breaks the round trip.
 */
package com.elroren.api.trade

data class BenefitCheckUserLimitResult(
    val cozeUserId: String? = null,
    val userName: String? = null,
    val avatar: String? = null,
    val userRole: String? = null,
    val pass: Boolean? = null,
    val benefitLimitationInfos: List<BenefitBenefitLimitationInfo>? = null,
) : com.elroren.api.BamJsonSerializable {
    override fun toJson(): com.elroren.api.BamValue.ObjectValue =
        com.elroren.api.bamObject(
            "coze_user_id" to com.elroren.api.bamInt64NumberOrNull(cozeUserId),
            "user_name" to com.elroren.api.bamValueOrNull(userName),
            "avatar" to com.elroren.api.bamValueOrNull(avatar),
            "user_role" to com.elroren.api.bamValueOrNull(userRole),
            "pass" to com.elroren.api.bamValueOrNull(pass),
            "benefit_limitation_infos" to com.elroren.api.bamValueOrNull(benefitLimitationInfos),
        )

    companion object {
        fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): BenefitCheckUserLimitResult? =
            if (json == null) null else BenefitCheckUserLimitResult(
            cozeUserId = com.elroren.api.readInt64(json.fields["coze_user_id"]),
            userName = com.elroren.api.readString(json.fields["user_name"]),
            avatar = com.elroren.api.readString(json.fields["avatar"]),
            userRole = com.elroren.api.readString(json.fields["user_role"]),
            pass = com.elroren.api.readBoolean(json.fields["pass"]),
            benefitLimitationInfos = com.elroren.api.readList(json.fields["benefit_limitation_infos"]) { value -> com.elroren.api.readObject(value) { BenefitBenefitLimitationInfo.fromJson(it) } },
            )
}
}
