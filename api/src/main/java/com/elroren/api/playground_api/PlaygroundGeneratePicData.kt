/*
 * Holds the result of a picture-generation call, a picture URL, a picture URI and a task id, and
 * maps them to and from the snake_case keys pic_url, pic_uri and task_id of a Bam JSON object.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundGeneratePicData(
    val picUrl: String? = null,
    val picUri: String? = null,
    val taskId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "pic_url" to bamValueOrNull(picUrl),
            "pic_uri" to bamValueOrNull(picUri),
            "task_id" to bamValueOrNull(taskId)
        )

    companion object {
        // A null object gives null; the arguments are positional, so they must follow the
        // constructor's field order.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundGeneratePicData? = json?.let {
            PlaygroundGeneratePicData(
                readString(it.fields["pic_url"]),
                readString(it.fields["pic_uri"]),
                readString(it.fields["task_id"])
            )
        }
    }
}
