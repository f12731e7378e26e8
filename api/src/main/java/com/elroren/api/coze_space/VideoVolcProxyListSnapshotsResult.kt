/*
 * Maps a snapshot-listing result between a Kotlin data class and a BamValue object keyed by
 * PascalCase field names. toJson writes each property under its key, and the companion fromJson
 * reads the same keys back, so both key sets must stay identical for a round trip. Four lists
 * share one item type, while the sprite and sample-poster lists each use their own item parser.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class VideoVolcProxyListSnapshotsResult(
    val spaceName: String? = null,
    val vid: String? = null,
    val posterSnapshots: List<VideoVolcProxySnapshotItem>? = null,
    val dynpostSnapshots: List<VideoVolcProxySnapshotItem>? = null,
    val animatedPosterSnapshots: List<VideoVolcProxySnapshotItem>? = null,
    val aiDynpostSnapshots: List<VideoVolcProxySnapshotItem>? = null,
    val spriteSnapshots: List<VideoVolcProxySpriteSnapshotItem>? = null,
    val vSamplePosterSnapshots: List<VideoVolcProxyVSamplePosterSnapshotItem>? = null,
) : BamJsonSerializable {
  /**
   * Each of the eight properties goes through bamValueOrNull under its key, so how a null property
   * appears in the output depends on that helper and bamObject.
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

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyListSnapshotsResult? = json?.let {
      // The arguments are positional, so their order must match the constructor's property order;
      // swapping two lines of the same type would silently swap those fields.
      VideoVolcProxyListSnapshotsResult(
        readString(it.fields["SpaceName"]),
        readString(it.fields["Vid"]),
        readList(it.fields["PosterSnapshots"]) { v -> readObject(v, VideoVolcProxySnapshotItem::fromJson) },
        readList(it.fields["DynpostSnapshots"]) { v -> readObject(v, VideoVolcProxySnapshotItem::fromJson) },
        readList(it.fields["AnimatedPosterSnapshots"]) { v -> readObject(v, VideoVolcProxySnapshotItem::fromJson) },
        readList(it.fields["AiDynpostSnapshots"]) { v -> readObject(v, VideoVolcProxySnapshotItem::fromJson) },
        readList(it.fields["SpriteSnapshots"]) { v -> readObject(v, VideoVolcProxySpriteSnapshotItem::fromJson) },
        readList(it.fields["VSamplePosterSnapshots"]) { v -> readObject(v, VideoVolcProxyVSamplePosterSnapshotItem::fromJson) },
      )
    }
  }
}
