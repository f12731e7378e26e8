/*
 * Carries the task id of an asynchronous resource-generation request and converts it to and from a
 * BamValue object under the snake_case key gen_resource_task_id.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class VideoGenResourceAsyncData(
    val genResourceTaskId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "gen_resource_task_id" to bamValueOrNull(genResourceTaskId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoGenResourceAsyncData? {
            // Returning null here lets callers tell a missing object apart from an object whose id
            // field is missing or unreadable.
            json ?: return null
            return VideoGenResourceAsyncData(
                genResourceTaskId = readString(json.fields["gen_resource_task_id"]),
            )
        }
    }
}
