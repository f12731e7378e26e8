/*
 * Carries the request that creates a task replay: a task id, a QR-code flag, a list of CommonFile
 * entries and a zip URI. toJson writes them under snake_case keys, and fromJson reads them back
 * from the same keys, so the key names must stay identical in both methods.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class TaskCreateTaskReplayRequest(
    
    val taskId: String? = null,
    
    val needQrCode: Boolean? = null,
    
    val fileList: List<CommonFile>? = null,
    
    val docMultiImgZipUri: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("task_id" to bamValueOrNull(this.taskId), "need_qr_code" to bamValueOrNull(this.needQrCode), "file_list" to bamValueOrNull(this.fileList), "doc_multi_img_zip_uri" to bamValueOrNull(this.docMultiImgZipUri))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TaskCreateTaskReplayRequest? {
            if (json == null) return null
            // readList hands each file_list element to readObject, which passes it to
            // CommonFile.fromJson, so the list is decoded one object at a time; the other three
            // keys are plain scalar reads.
            return TaskCreateTaskReplayRequest(taskId = readString(json.fields["task_id"]), needQrCode = readBoolean(json.fields["need_qr_code"]), fileList = readList(json.fields["file_list"], { item -> readObject(item, { obj -> CommonFile.fromJson(obj) }) }), docMultiImgZipUri = readString(json.fields["doc_multi_img_zip_uri"]))
        }
    }
}
