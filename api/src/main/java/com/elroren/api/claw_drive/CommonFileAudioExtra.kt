/*
 * Carries optional metadata for an audio file and converts it to and from the shared BamValue
 * object form under snake_case keys. toJson writes every property through bamValueOrNull. fromJson
 * reads the same five keys back, hands sub_type to CommonFileAudioSubType.fromJson, and passes
 * each payload object to that payload's own fromJson through readObject.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 音频文件的扩展字段信息
 */
data class CommonFileAudioExtra(
    /** 点播视频 ID */
    val vid: String? = null,
    /** 音频时长（毫秒） */
    val durationMs: Double? = null,
    /** 音频子类型 */
    val subType: CommonFileAudioSubType? = null,
    val narrationPayload: CommonFileNarrationPayload? = null,
    val musicPayload: CommonFileMusicPayload? = null,
) : BamJsonSerializable {
    /**
     * These key names match the ones read in fromJson, so renaming a key on one side alone breaks
     * the round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "vid" to bamValueOrNull(vid),
        "duration_ms" to bamValueOrNull(durationMs),
        "sub_type" to bamValueOrNull(subType),
        "narration_payload" to bamValueOrNull(narrationPayload),
        "music_payload" to bamValueOrNull(musicPayload),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CommonFileAudioExtra? {
            // A null object gives a null extra, not an instance whose fields are all null.
            if (json == null) return null
            return CommonFileAudioExtra(
                vid = readString(json.fields["vid"]),
                durationMs = readDouble(json.fields["duration_ms"]),
                subType = CommonFileAudioSubType.fromJson(json.fields["sub_type"]),
                narrationPayload = readObject(json.fields["narration_payload"]) { CommonFileNarrationPayload.fromJson(it) },
                musicPayload = readObject(json.fields["music_payload"]) { CommonFileMusicPayload.fromJson(it) },
            )
        }
    }
}
