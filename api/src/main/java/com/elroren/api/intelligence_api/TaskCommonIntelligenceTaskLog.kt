/*
 * Serializes a task log as an empty object, and parses any non-null object into a new instance,
 * ignoring its fields.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class TaskCommonIntelligenceTaskLog : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TaskCommonIntelligenceTaskLog? {
            if (json == null) return null
            return TaskCommonIntelligenceTaskLog()
        }
    }
}
