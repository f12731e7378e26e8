/*
 * Wraps the single vid value for a list-snapshots request and converts it to and from a BAM object
 * under the key vid.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class VideoVolcProxyListSnapshotsRequest(
    val vid: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "vid" to bamValueOrNull(vid),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyListSnapshotsRequest? {
            // A null object yields null; otherwise a request is always built.
            if (json == null) return null
            return VideoVolcProxyListSnapshotsRequest(vid = readString(json.fields["vid"]))
        }
    }
}
