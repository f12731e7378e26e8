package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

/**
 * What creating a scheduled task answers with. No typed model of its fields is in the tree, so the object is kept as its raw key-to-BamValue
 * map and passes through unchanged in shape.
 */
data class ScheduledTaskCreateCozeScheduledTaskData(
    val fields: Map<String, BamValue> = emptyMap()
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(fields)

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ScheduledTaskCreateCozeScheduledTaskData? = json?.let { ScheduledTaskCreateCozeScheduledTaskData(it.fields) }
    }
}
