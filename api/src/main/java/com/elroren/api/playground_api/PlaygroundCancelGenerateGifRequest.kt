/*
 * Carries the single task_id of a GIF generation task to cancel, and converts it to and from a Bam
 * object under that snake-case key.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundCancelGenerateGifRequest(
    val taskId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "task_id" to bamValueOrNull(taskId),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundCancelGenerateGifRequest? {
            // A null object gives a null request, not a request with a null taskId.
            if (json == null) {
                return null
            }

            return PlaygroundCancelGenerateGifRequest(
                taskId = readString(json.fields["task_id"]),
            )
        }
    }
}
