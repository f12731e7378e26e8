/*
 * Wraps a single optional flag marking an onboarding run and converts it to and from a BamValue
 * object under the key is_onboarding_run.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

/** 股票任务运行配置 */
data class ExpertAgentStockTaskRunConfig(
    /** 是否为 onboarding 运行 */
    val isOnboardingRun: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "is_onboarding_run" to bamValueOrNull(isOnboardingRun),
        )
    }
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ExpertAgentStockTaskRunConfig? {
            // A null object gives a null config rather than one whose flag is null.
            if (json == null) return null
            return ExpertAgentStockTaskRunConfig(
                isOnboardingRun = readBoolean(json.fields["is_onboarding_run"]),
            )
        }
    }
}
