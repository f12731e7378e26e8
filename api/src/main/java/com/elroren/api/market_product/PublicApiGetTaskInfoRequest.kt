/*
 * Carries the task id and type for a task info lookup, mapping the Kotlin properties to the
 * snake_case keys task_id and task_type in both directions.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

data class PublicApiGetTaskInfoRequest(
    val taskId: String? = null,
    val taskType: PublicApiTaskType? = null
) : BamJsonSerializable {
    /**
     * taskId is held as a String but written with the int64 number helper and read back through
     * readInt64, so the JSON side carries it as a 64-bit number.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to bamInt64NumberOrNull(this.taskId),
        "task_type" to bamValueOrNull(this.taskType)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetTaskInfoRequest? {
            if (json == null) return null
            return PublicApiGetTaskInfoRequest(
                readInt64(json.fields["task_id"]),
                PublicApiTaskType.fromJson(json.fields["task_type"])
            )
        }
    }
}
