/*
 * Holds the state of an edit job and converts it to and from a BamValue object: a numeric
 * progress, a status, a message, and the output video's id and link. Every field is nullable and
 * defaults to null, so the constructor accepts a partial set of values.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class VideoVolcProxyGetDirectEditProgressResult(
    val progress: Double? = null,
    val status: String? = null,
    val message: String? = null,
    val outputVid: String? = null,
    val outputUrl: String? = null
) : BamJsonSerializable {
    /**
     * Keys are written in capitalized form, and fromJson below reads exactly these keys, so
     * renaming one requires the same change in both places.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Progress" to bamValueOrNull(progress),
        "Status" to bamValueOrNull(status),
        "Message" to bamValueOrNull(message),
        "OutputVid" to bamValueOrNull(outputVid),
        "OutputUrl" to bamValueOrNull(outputUrl)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyGetDirectEditProgressResult? {
            if (json == null) return null
            // Progress is read through readDouble and the other four fields through readString,
            // matching the types of the constructor parameters.
            return VideoVolcProxyGetDirectEditProgressResult(progress = readDouble(json.fields["Progress"]), status = readString(json.fields["Status"]), message = readString(json.fields["Message"]), outputVid = readString(json.fields["OutputVid"]), outputUrl = readString(json.fields["OutputUrl"]))
        }
    }
}
