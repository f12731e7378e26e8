/*
 * Wraps the onboarding content under the key onboarding_content, with bamValueOrNull encoding it
 * and DeveloperApiOnboardingContent.fromJson decoding it.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

/**
 * 数据内容
 * @property onboardingContent onboarding 配置内容
 */
data class DeveloperApiGetOnboardingResponseData(
    val onboardingContent: DeveloperApiOnboardingContent? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "onboarding_content" to bamValueOrNull(onboardingContent),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetOnboardingResponseData? {
            if (json == null) return null
            return DeveloperApiGetOnboardingResponseData(
                onboardingContent = readObject(json.fields["onboarding_content"]) {
                    DeveloperApiOnboardingContent.fromJson(it)
                },
            )
        }
    }
}
