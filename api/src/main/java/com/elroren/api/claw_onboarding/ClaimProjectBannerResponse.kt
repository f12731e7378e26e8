/*
 * Wraps the answer to a banner claim, which is a numeric code, a message and a nested
 * ClaimProjectBannerData. fromJson reads code and msg directly and sends the data field through
 * readObject with ClaimProjectBannerData.fromJson as the callback. As a result, both classes agree
 * on the keys inside that nested object.
 */
package com.elroren.api.claw_onboarding

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ClaimProjectBannerResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: ClaimProjectBannerData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(this.code),
        "msg" to bamValueOrNull(this.msg),
        "data" to bamValueOrNull(this.data),
    )

    companion object {
        // code is parsed with readDouble, so a whole-number code such as 0 arrives as 0.0. Compare
        // it as a Double.
        fun fromJson(json: BamValue.ObjectValue?): ClaimProjectBannerResponse? = json?.let {
            ClaimProjectBannerResponse(
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                data = readObject(it.fields["data"]) { value -> ClaimProjectBannerData.fromJson(value) },
            )
        }
    }
}
