/*
 * Models the claim project banner reply as a code, a message and a nested data object, written
 * under "code", "msg" and "data".
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Response for claiming the project banner.
 */
public data class OnboardingClaimProjectBannerResponse(
    public val data: OnboardingClaimProjectBannerData? = null,
    /** Response code. */
    public val code: Double? = null,
    /** Response message. */
    public val msg: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    public companion object {
        // A null object returns null before any field is read.
        public fun fromJson(json: BamValue.ObjectValue?): OnboardingClaimProjectBannerResponse? {
            if (json == null) return null
            // Parsing nests here: readObject hands the "data" entry to
            // OnboardingClaimProjectBannerData.fromJson, so the inner object is decoded by that
            // class's own key rules, while code and msg are read directly from this level.
            return OnboardingClaimProjectBannerResponse(
                data = readObject(json.fields["data"]) { obj ->
                    OnboardingClaimProjectBannerData.fromJson(obj)
                },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
