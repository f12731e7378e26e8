/*
 * Holds the result for one shot and maps it to and from a BAM object: output URL and path, an
 * error record, the duration in milliseconds, subtitles and cover locations.
 * VideoSchemaShotScript.fromJson hands its output object here. toJson and fromJson share eight
 * snake_case keys, which must stay matched.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class VideoSchemaShotScriptOutput(
    public val outputUrl: String? = null,
    public val outputPath: String? = null,
    public val volcVid: String? = null,
    public val errorInfo: VideoCommonErrorInfo? = null,
    public val outputDurationMs: Double? = null,
    public val subtitleList: List<VideoCommonSubtitle>? = null,
    public val coverPath: String? = null,
    public val coverUrl: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "output_url" to bamValueOrNull(outputUrl),
        "output_path" to bamValueOrNull(outputPath),
        "volc_vid" to bamValueOrNull(volcVid),
        "error_info" to bamValueOrNull(errorInfo),
        "output_duration_ms" to bamValueOrNull(outputDurationMs),
        "subtitle_list" to bamValueOrNull(subtitleList),
        "cover_path" to bamValueOrNull(coverPath),
        "cover_url" to bamValueOrNull(coverUrl),
    )

    public companion object {
        // Null input gives null. subtitle_list is read as a list, and each item is read as an
        // object and passed to VideoCommonSubtitle.fromJson. error_info goes through
        // VideoCommonErrorInfo.fromJson in the same way.
        public fun fromJson(json: BamValue.ObjectValue?): VideoSchemaShotScriptOutput? {
            if (json == null) return null

            return VideoSchemaShotScriptOutput(
                outputUrl = json.fields["output_url"].readString(),
                outputPath = json.fields["output_path"].readString(),
                volcVid = json.fields["volc_vid"].readString(),
                errorInfo = json.fields["error_info"].readObject { it.let { VideoCommonErrorInfo.fromJson(it) } },
                outputDurationMs = json.fields["output_duration_ms"].readDouble(),
                subtitleList = json.fields["subtitle_list"].readList { it.readObject { it.let { VideoCommonSubtitle.fromJson(it) } } },
                coverPath = json.fields["cover_path"].readString(),
                coverUrl = json.fields["cover_url"].readString(),
            )
        }
    }
}
