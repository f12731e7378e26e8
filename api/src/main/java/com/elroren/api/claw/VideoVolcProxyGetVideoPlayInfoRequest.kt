/*
 * Parses or builds the play-info request body, mapping dataType, outputType and vid to the
 * PascalCase keys DataType, OutputType and Vid in both directions.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * All three values are optional strings that the class never checks, so a request with every field
 * null still constructs.
 */
data class VideoVolcProxyGetVideoPlayInfoRequest(
    val dataType: String? = null,
    val outputType: String? = null,
    val vid: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyGetVideoPlayInfoRequest? {
            if (json == null) return null
            return VideoVolcProxyGetVideoPlayInfoRequest(
                dataType = readString(json.fields["DataType"]),
                outputType = readString(json.fields["OutputType"]),
                vid = readString(json.fields["Vid"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "DataType" to bamValueOrNull(dataType),
            "OutputType" to bamValueOrNull(outputType),
            "Vid" to bamValueOrNull(vid),
        )
    }
}
