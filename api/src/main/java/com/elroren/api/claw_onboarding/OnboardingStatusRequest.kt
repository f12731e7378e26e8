/*
 * The status request carries no fields: toJson always writes an empty object, and fromJson reads
 * nothing from its input.
 */
package com.elroren.api.claw_onboarding

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

/**
 * 查询引导状态信息请求
 * 
 * 查询引导状态信息请求数据
 */
class OnboardingStatusRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OnboardingStatusRequest? {
            if (json == null) return null
            // Any non-null object, whatever it holds, gives a new instance.
            return OnboardingStatusRequest()
        }
    }
}
