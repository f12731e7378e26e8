/*
 * Carries the task_id, size, cursor and plan_file keys of a list request between a BamValue object
 * and Kotlin properties. fromJson reads each key with its own typed reader and toJson writes the
 * same four keys back, so the two methods must keep matching key names.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

data class LttListTaskFileRequest(
    val taskId: String? = null,
    val size: Double? = null,
    val cursor: String? = null,
    val planFile: Boolean? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): LttListTaskFileRequest? {
            if (json == null) return null
            return LttListTaskFileRequest(
                taskId = readString(json.fields["task_id"]),
                size = readDouble(json.fields["size"]),
                cursor = readString(json.fields["cursor"]),
                planFile = readBoolean(json.fields["plan_file"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "task_id" to bamValueOrNull(taskId),
            "size" to bamValueOrNull(size),
            "cursor" to bamValueOrNull(cursor),
            "plan_file" to bamValueOrNull(planFile),
        )
    }
}
