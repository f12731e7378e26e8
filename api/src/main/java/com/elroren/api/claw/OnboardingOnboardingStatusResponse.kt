/*
 * Wraps an onboarding status result as data plus code and msg, serialised under keys of the same
 * names. fromJson hands the nested data object to OnboardingOnboardingStatusData.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class OnboardingOnboardingStatusResponse(
    val data: OnboardingOnboardingStatusData? = null,
    val code: Double? = null,
    val msg: String? = null,
): BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OnboardingOnboardingStatusResponse? {
            if (json == null) return null
            // The arguments are positional, so their order must match the constructor: data, code,
            // msg. code is read as a Double rather than an integer type.
            return OnboardingOnboardingStatusResponse(
                readObject(json.fields["data"]) { OnboardingOnboardingStatusData.fromJson(it) },
                readDouble(json.fields["code"]) ,
                readString(json.fields["msg"]) ,
            )
        }
    }
}
