/*
 * Holds the progress payload that sits under the response's result key. fromJson reads progress,
 * status, message and output_file, passing the file object to VideoCommonVideoFile.fromJson.
 * toJson emits those same keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class VideoVolcProxyGetDirectEditProgressResult(
    val progress: Double? = null,
    val status: String? = null,
    val message: String? = null,
    val outputFile: VideoCommonVideoFile? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyGetDirectEditProgressResult? {
            // A null input returns null rather than an empty result, so callers can tell a missing
            // object apart from an object with no fields.
            if (json == null) return null
            return VideoVolcProxyGetDirectEditProgressResult(
                progress = readDouble(json.fields["progress"]),
                status = readString(json.fields["status"]),
                message = readString(json.fields["message"]),
                outputFile = readObject(json.fields["output_file"]) {
                    VideoCommonVideoFile.fromJson(it)
                },
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "progress" to bamValueOrNull(progress),
            "status" to bamValueOrNull(status),
            "message" to bamValueOrNull(message),
            "output_file" to bamValueOrNull(outputFile),
        )
    }
}
