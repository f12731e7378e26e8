/*
 * Carries the numeric code and text msg sent back after a debug reset of onboarding, and maps them
 * to and from a BamValue object under the keys "code" and "msg".
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class OnboardingDebugResetOnboardingResponse(
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OnboardingDebugResetOnboardingResponse? {
            // A missing object gives null rather than an instance whose fields are all null.
            if (json == null) {
                return null
            }
            return OnboardingDebugResetOnboardingResponse(
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
            )
        }
    }
}
