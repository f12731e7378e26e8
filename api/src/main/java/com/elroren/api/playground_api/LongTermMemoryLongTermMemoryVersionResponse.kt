/*
 * Response holding a single optional flag. It is mapped to the PascalCase key MarsLongTermMemory
 * on both write and read, so the two directions stay symmetric.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class LongTermMemoryLongTermMemoryVersionResponse(
    val marsLongTermMemory: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "MarsLongTermMemory" to bamValueOrNull(marsLongTermMemory)
    )

    companion object {
        // Map lookup is case-sensitive, so a field under a differently cased key leaves the flag
        // unset.
        fun fromJson(json: BamValue.ObjectValue?): LongTermMemoryLongTermMemoryVersionResponse? = if (json == null) null else LongTermMemoryLongTermMemoryVersionResponse(
            marsLongTermMemory = readBoolean(json.fields["MarsLongTermMemory"])
        )
    }
}
