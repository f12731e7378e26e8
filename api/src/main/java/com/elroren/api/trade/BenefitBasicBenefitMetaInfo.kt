/*
 * Describes a benefit's basic settings: a default and a maximum amount, whether extension is
 * supported, and a user level. toJson and fromJson share the same four snake_case keys, and a null
 * object decodes to null rather than to an empty instance.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble

data class BenefitBasicBenefitMetaInfo(
    val defaultAmount: Double? = null,
    val maxAmount: Double? = null,
    val isSupportExtend: Boolean? = null,
    val userLevel: CommonUserLevel? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "default_amount" to bamValueOrNull(defaultAmount),
            "max_amount" to bamValueOrNull(maxAmount),
            "is_support_extend" to bamValueOrNull(isSupportExtend),
            "user_level" to bamValueOrNull(userLevel),
        )
    }
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BenefitBasicBenefitMetaInfo? {
            if (json == null) return null
            return BenefitBasicBenefitMetaInfo(
                defaultAmount = readDouble(json.fields["default_amount"]),
                maxAmount = readDouble(json.fields["max_amount"]),
                isSupportExtend = readBoolean(json.fields["is_support_extend"]),
                userLevel = CommonUserLevel.fromJson(json.fields["user_level"]),
            )
        }
    }
}
