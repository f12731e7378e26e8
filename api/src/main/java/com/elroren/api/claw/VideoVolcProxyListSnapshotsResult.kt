/*
 * Holds the result of a snapshot-listing call as a data class that converts to and from a BamValue
 * object tree. toJson writes each property under a PascalCase key, and fromJson reads the same
 * keys back. The key strings in the two methods must stay identical for a value to survive a round
 * trip.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so an object with any key absent still builds.
 * The four plain snapshot lists share one item type, while the sprite and VSample lists each use
 * their own.
 */
public data class VideoVolcProxyListSnapshotsResult(
    public val spaceName: String? = null,
    public val vid: String? = null,
    public val posterSnapshots: List<VideoVolcProxySnapshotItem>? = null,
    public val dynpostSnapshots: List<VideoVolcProxySnapshotItem>? = null,
    public val animatedPosterSnapshots: List<VideoVolcProxySnapshotItem>? = null,
    public val aiDynpostSnapshots: List<VideoVolcProxySnapshotItem>? = null,
    public val spriteSnapshots: List<VideoVolcProxySpriteSnapshotItem>? = null,
    public val vSamplePosterSnapshots: List<VideoVolcProxyVSamplePosterSnapshotItem>? = null,
) : BamJsonSerializable {
    /**
     * Each property is passed through bamValueOrNull under the same key that fromJson reads, in
     * declaration order.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "SpaceName" to bamValueOrNull(spaceName),
        "Vid" to bamValueOrNull(vid),
        "PosterSnapshots" to bamValueOrNull(posterSnapshots),
        "DynpostSnapshots" to bamValueOrNull(dynpostSnapshots),
        "AnimatedPosterSnapshots" to bamValueOrNull(animatedPosterSnapshots),
        "AiDynpostSnapshots" to bamValueOrNull(aiDynpostSnapshots),
        "SpriteSnapshots" to bamValueOrNull(spriteSnapshots),
        "VSamplePosterSnapshots" to bamValueOrNull(vSamplePosterSnapshots),
    )

    public companion object {
        // A null input yields null rather than an all-null result, so callers can tell an absent
        // object from one with no fields.
        public fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyListSnapshotsResult? = if (json == null) {
            null
        } else {
            VideoVolcProxyListSnapshotsResult(
                spaceName = readString(json.fields["SpaceName"]),
                vid = readString(json.fields["Vid"]),
                posterSnapshots = readList(json.fields["PosterSnapshots"]) { readObject(it) { obj -> VideoVolcProxySnapshotItem.fromJson(obj) } },
                dynpostSnapshots = readList(json.fields["DynpostSnapshots"]) { readObject(it) { obj -> VideoVolcProxySnapshotItem.fromJson(obj) } },
                animatedPosterSnapshots = readList(json.fields["AnimatedPosterSnapshots"]) { readObject(it) { obj -> VideoVolcProxySnapshotItem.fromJson(obj) } },
                aiDynpostSnapshots = readList(json.fields["AiDynpostSnapshots"]) { readObject(it) { obj -> VideoVolcProxySnapshotItem.fromJson(obj) } },
                spriteSnapshots = readList(json.fields["SpriteSnapshots"]) { readObject(it) { obj -> VideoVolcProxySpriteSnapshotItem.fromJson(obj) } },
                vSamplePosterSnapshots = readList(json.fields["VSamplePosterSnapshots"]) { readObject(it) { obj -> VideoVolcProxyVSamplePosterSnapshotItem.fromJson(obj) } },
            )
        }
    }
}
