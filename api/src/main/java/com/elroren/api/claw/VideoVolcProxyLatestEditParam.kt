/*
 * Converts an edit parameter set, with project, upload, output, canvas and track parts, to and
 * from a BAM object, delegating each nested part to its own type's fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class VideoVolcProxyLatestEditParam(
    val project: VideoVolcProxyProjectInfo? = null,
    val upload: VideoVolcProxyUploadInfo? = null,
    val output: VideoVolcProxyOutputInfo? = null,
    val canvas: VideoVolcProxyCanvas? = null,
    val track: List<List<VideoVolcProxyTrackElement>>? = null,
) : BamJsonSerializable {
    /**
     * These keys are capitalized and must match the spelling fromJson reads.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Project" to bamValueOrNull(project),
        "Upload" to bamValueOrNull(upload),
        "Output" to bamValueOrNull(output),
        "Canvas" to bamValueOrNull(canvas),
        "Track" to bamValueOrNull(track),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyLatestEditParam? {
            if (json == null) return null
            return VideoVolcProxyLatestEditParam(
                project = readObject(json.fields["Project"]) { VideoVolcProxyProjectInfo.fromJson(it) },
                upload = readObject(json.fields["Upload"]) { VideoVolcProxyUploadInfo.fromJson(it) },
                output = readObject(json.fields["Output"]) { VideoVolcProxyOutputInfo.fromJson(it) },
                canvas = readObject(json.fields["Canvas"]) { VideoVolcProxyCanvas.fromJson(it) },
                track = readList(json.fields["Track"]) { row ->
                    readList(row) { element -> readObject(element) { VideoVolcProxyTrackElement.fromJson(it) } }
                },
            )
        }
    }
}
