/*
 * Describes an update response with no fields: it writes an empty object and parses from any
 * object.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

/** Long-term memory update response. */
class LongTermMemoryLongTermMemoryUpdateResponse : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        // The fields of a non-null input are ignored, and a null input returns null.
        fun fromJson(json: BamValue.ObjectValue?): LongTermMemoryLongTermMemoryUpdateResponse? = if (json == null) null else LongTermMemoryLongTermMemoryUpdateResponse()
    }
}
