/*
 * Stands for a response with no values: toJson always yields an empty object, and fromJson returns
 * a new instance for any non-null object, ignoring its fields.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

public class LongTermMemoryLongTermMemoryClearAllResponse : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): LongTermMemoryLongTermMemoryClearAllResponse? =
            json?.let {
                LongTermMemoryLongTermMemoryClearAllResponse(
                )
            }
    }
}
