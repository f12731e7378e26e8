/*
 * Carries the edit parameters of a video project as five optional parts: project, upload, output,
 * canvas and track. It converts them to and from a keyed object value, and each part delegates to
 * its own type's toJson and fromJson. Track is a list of lists of track elements, read with two
 * nested list readers.
 */
package com.elroren.api.coze_space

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
    override fun toJson(): BamValue.ObjectValue {
        // The keys are capitalised and must match the ones looked up in fromJson, or a written
        // value will not read back into the same field.
        return bamObject(
            "Project" to bamValueOrNull(project),
            "Upload" to bamValueOrNull(upload),
            "Output" to bamValueOrNull(output),
            "Canvas" to bamValueOrNull(canvas),
            "Track" to bamValueOrNull(track),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyLatestEditParam? {
            if (json == null) return null
            return VideoVolcProxyLatestEditParam(
                project = readObject(json.fields["Project"]) { VideoVolcProxyProjectInfo.fromJson(it) },
                upload = readObject(json.fields["Upload"]) { VideoVolcProxyUploadInfo.fromJson(it) },
                output = readObject(json.fields["Output"]) { VideoVolcProxyOutputInfo.fromJson(it) },
                canvas = readObject(json.fields["Canvas"]) { VideoVolcProxyCanvas.fromJson(it) },
                track = readList(json.fields["Track"]) { value ->
                    readList(value) { nested ->
                        readObject(nested) { VideoVolcProxyTrackElement.fromJson(it) }
                    }
                },
            )
        }
    }
}
