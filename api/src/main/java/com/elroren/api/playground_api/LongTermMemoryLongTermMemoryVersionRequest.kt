/*
 * Request carrying an optional bot identifier. It is written and read under the same snake_case
 * key bot_id, so toJson and fromJson round-trip.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class LongTermMemoryLongTermMemoryVersionRequest(
    val botId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_id" to bamValueOrNull(botId)
    )

    companion object {
        // A null input returns null rather than a request with no botId.
        fun fromJson(json: BamValue.ObjectValue?): LongTermMemoryLongTermMemoryVersionRequest? = if (json == null) null else LongTermMemoryLongTermMemoryVersionRequest(
            botId = readString(json.fields["bot_id"])
        )
    }
}
