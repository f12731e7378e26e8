/*
 * Describes a play-info request by data type, output type and video id, and converts it to and
 * from a BamValue object under capitalized keys.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class VideoVolcProxyGetVideoPlayInfoRequest(
    val dataType: String? = null,
    val outputType: String? = null,
    val vid: String? = null
) : BamJsonSerializable {
    /**
     * These three keys are the ones fromJson reads, so renaming a key on one side needs the same
     * change on the other.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "DataType" to bamValueOrNull(dataType),
        "OutputType" to bamValueOrNull(outputType),
        "Vid" to bamValueOrNull(vid)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyGetVideoPlayInfoRequest? {
            // A null object yields null rather than an empty request.
            if (json == null) return null
            return VideoVolcProxyGetVideoPlayInfoRequest(dataType = readString(json.fields["DataType"]), outputType = readString(json.fields["OutputType"]), vid = readString(json.fields["Vid"]))
        }
    }
}
