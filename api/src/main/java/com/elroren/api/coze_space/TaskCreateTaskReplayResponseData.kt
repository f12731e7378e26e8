/*
 * Holds the payload of a replay reply as four optional strings: share URL, QR-code URL, share id
 * and secret.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class TaskCreateTaskReplayResponseData(
    
    val taskShareUrl: String? = null,
    
    val qrCodeUrl: String? = null,
    
    val shareId: String? = null,
    
    val secret: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("task_share_url" to bamValueOrNull(this.taskShareUrl), "qr_code_url" to bamValueOrNull(this.qrCodeUrl), "share_id" to bamValueOrNull(this.shareId), "secret" to bamValueOrNull(this.secret))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TaskCreateTaskReplayResponseData? {
            if (json == null) return null
            // All four keys are read with readString here and written with bamValueOrNull in
            // toJson, so each JSON name is spelled twice; renaming it on one side only would leave
            // that field null after a round trip.
            return TaskCreateTaskReplayResponseData(taskShareUrl = readString(json.fields["task_share_url"]), qrCodeUrl = readString(json.fields["qr_code_url"]), shareId = readString(json.fields["share_id"]), secret = readString(json.fields["secret"]))
        }
    }
}
