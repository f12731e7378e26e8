/*
 * Holds two optional flags about billing code settings and maps them to and from an object with
 * the keys can_see_billing_code_setting and can_change_default_billing_code.
 */
package com.elroren.api.trade

data class BenefitCheckUserPluginCommercialWhiteListData(
    val canSeeBillingCodeSetting: Boolean? = null,
    val canChangeDefaultBillingCode: Boolean? = null,
) : com.elroren.api.BamJsonSerializable {
    override fun toJson(): com.elroren.api.BamValue.ObjectValue =
        com.elroren.api.bamObject(
            "can_see_billing_code_setting" to com.elroren.api.bamValueOrNull(canSeeBillingCodeSetting),
            "can_change_default_billing_code" to com.elroren.api.bamValueOrNull(canChangeDefaultBillingCode),
        )

    companion object {
        // A null input gives null; otherwise each flag comes from readBoolean on its key, and this
        // method applies no default of its own when a key is absent.
        fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): BenefitCheckUserPluginCommercialWhiteListData? =
            if (json == null) null else BenefitCheckUserPluginCommercialWhiteListData(
            canSeeBillingCodeSetting = com.elroren.api.readBoolean(json.fields["can_see_billing_code_setting"]),
            canChangeDefaultBillingCode = com.elroren.api.readBoolean(json.fields["can_change_default_billing_code"]),
            )
}
}
