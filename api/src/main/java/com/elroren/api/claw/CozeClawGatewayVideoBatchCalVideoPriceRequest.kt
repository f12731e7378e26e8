/*
 * Converts a batch video price request between its Kotlin form and a BamValue object. toJson and
 * fromJson use the same keys, so a value survives a round trip; videoScript, for instance, travels
 * under "video_script".
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readList

public data class CozeClawGatewayVideoBatchCalVideoPriceRequest(
    val params: List<VideoCommonVideoAIGCParams>? = null,
    val videoScript: VideoSchemaVideoScript? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "params" to bamValueOrNull(params),
        "video_script" to bamValueOrNull(videoScript),
    )

    public companion object {
        // A null object gives null. Each params entry is unwrapped as an object and handed to
        // VideoCommonVideoAIGCParams.fromJson.
        public fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoBatchCalVideoPriceRequest? = json?.let { value ->
            CozeClawGatewayVideoBatchCalVideoPriceRequest(
                params = readList(value.fields["params"]) { item ->
                    readObject(item) { nested -> VideoCommonVideoAIGCParams.fromJson(nested) }
                },
                videoScript = readObject(value.fields["video_script"]) { nested -> VideoSchemaVideoScript.fromJson(nested) },
            )
        }
    }
}
