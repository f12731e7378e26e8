/*
 * Represents a delete response that carries no fields: toJson always yields an empty object, and
 * fromJson ignores the content of any non-null object it is given.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

public class LongTermMemoryLongTermMemoryDeleteResponse : com.elroren.api.BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return BamValue.ObjectValue(mapOf())
    }

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): LongTermMemoryLongTermMemoryDeleteResponse?
                {
            if (json == null) {
                return null
            }
            return LongTermMemoryLongTermMemoryDeleteResponse()
        }
    }
}
