/*
 * Converts the status response envelope of code, msg and nested data to and from the BamValue
 * tree. toJson writes the same three keys that fromJson reads, and the nested data object is
 * parsed by OnboardingStatusData.fromJson through readObject.
 */
package com.elroren.api.claw_onboarding

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 查询引导状态信息响应
 * 
 * 查询引导状态信息响应数据
 */
data class OnboardingStatusResponse(
    val code: Double? = null,
    val msg: String? = null,
    val `data`: OnboardingStatusData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(`data`)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OnboardingStatusResponse? {
            // A null object gives a null response rather than one with all fields null.
            if (json == null) return null
            // code is read as a Double, so a JSON status of 0 is held as 0.0.
            return OnboardingStatusResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                `data` = readObject(json.fields["data"]) { OnboardingStatusData.fromJson(it) }
            )
        }
    }
}
