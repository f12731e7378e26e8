/*
 * Wraps the video-generation request payload. It holds only the AIGC parameters under the
 * aigc_params key and converts them to and from a BamValue object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class CozeClawGatewayVideoGenVideoReqPayload(
    val aigcParams: VideoCommonVideoAIGCParams? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("aigc_params" to bamValueOrNull(aigcParams))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoGenVideoReqPayload? {
            // A null input gives null rather than an empty payload. The nested parameters are
            // parsed by VideoCommonVideoAIGCParams.fromJson through readObject.
            val value = json ?: return null
            return CozeClawGatewayVideoGenVideoReqPayload(
                aigcParams = readObject(value.fields["aigc_params"], VideoCommonVideoAIGCParams::fromJson),
            )
        }
    }
}
