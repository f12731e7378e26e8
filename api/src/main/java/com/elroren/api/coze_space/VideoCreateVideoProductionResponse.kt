/*
 * Models the reply to a production creation call and converts it to and from a BamValue object.
 * Besides the code and message, it carries the production id, a task id and a nested video
 * project. fromJson builds the project by delegating to VideoSchemaVideoProject.fromJson through
 * readObject.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class VideoCreateVideoProductionResponse(
    val code: String? = null,
    val msg: String? = null,
    val productionId: String? = null,
    val videoProject: VideoSchemaVideoProject? = null,
    val taskId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "production_id" to bamValueOrNull(productionId),
            "video_project" to bamValueOrNull(videoProject),
            "task_id" to bamValueOrNull(taskId)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoCreateVideoProductionResponse? {
            // A null object yields a null response.
            if (json == null) return null
            return VideoCreateVideoProductionResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                productionId = readString(json.fields["production_id"]),
                videoProject = readObject(
                    json.fields["video_project"]
                ) { VideoSchemaVideoProject.fromJson(it) },
                taskId = readString(json.fields["task_id"])
            )
        }
    }
}
