/*
 * Carries user-setting changes, a customize flag and an onboarding status, under snake_case keys.
 * The status is written through its own bamValueOrNull and read back with
 * CozeUserOnboardingStatus.fromJson.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class CozeUserCozeUpdateUserSettingRequest(
    val needCustomize: Boolean? = null,
    val onboardingStatus: CozeUserOnboardingStatus? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "need_customize" to needCustomize.bamValueOrNull(),
        "onboarding_status" to onboardingStatus.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeUserCozeUpdateUserSettingRequest? {
            val value = json ?: return null
            return CozeUserCozeUpdateUserSettingRequest(
                needCustomize = readBoolean(value.fields["need_customize"]),
                onboardingStatus = CozeUserOnboardingStatus.fromJson(value.fields["onboarding_status"]),
            )
        }
    }
}
