/*
 * Carries the input for generating video from a script: the script itself, a project id and the
 * caller's device info. toJson writes them under video_script, project_id and device_info.
 * fromJson rebuilds the two nested objects through their own fromJson functions.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeClawGatewayVideoGenVideoWithScriptRequest(
    val videoScript: VideoSchemaVideoScript? = null,
    val projectId: String? = null,
    val deviceInfo: FileSystemDeviceInfo? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "video_script" to bamValueOrNull(videoScript),
            "project_id" to bamValueOrNull(projectId),
            "device_info" to bamValueOrNull(deviceInfo),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoGenVideoWithScriptRequest? {
            if (json == null) return null
            // The nested script and device objects are decoded by readObject plus the nested
            // type's fromJson, while project_id is a plain string read.
            return CozeClawGatewayVideoGenVideoWithScriptRequest(
                videoScript = readObject(json.fields["video_script"]) { value -> VideoSchemaVideoScript.fromJson(value) },
                projectId = readString(json.fields["project_id"]),
                deviceInfo = readObject(json.fields["device_info"]) { value -> FileSystemDeviceInfo.fromJson(value) },
            )
        }
    }
}
