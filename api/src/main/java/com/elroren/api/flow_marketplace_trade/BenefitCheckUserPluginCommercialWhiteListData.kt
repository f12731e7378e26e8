/*
 * Holds two permission flags for plugin billing code settings and maps them to and from a JSON
 * object under matching snake_case keys, so toJson output fed back to fromJson gives an equal
 * value.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class BenefitCheckUserPluginCommercialWhiteListData(
        val canSeeBillingCodeSetting: Boolean? = null,
        val canChangeDefaultBillingCode: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): ObjectValue =
            bamObject(
                    "can_see_billing_code_setting" to bamValueOrNull(canSeeBillingCodeSetting),
                    "can_change_default_billing_code" to bamValueOrNull(canChangeDefaultBillingCode)
            )
    companion object {
        // Null input returns null; each flag is read separately with readBoolean, so one flag can
        // be set while the other stays null.
        fun fromJson(json: ObjectValue?): BenefitCheckUserPluginCommercialWhiteListData? =
                if (json == null) null else
                    BenefitCheckUserPluginCommercialWhiteListData(
                            canSeeBillingCodeSetting = readBoolean(json.fields["can_see_billing_code_setting"]),
                            canChangeDefaultBillingCode = readBoolean(json.fields["can_change_default_billing_code"])
                    )
    }
}
