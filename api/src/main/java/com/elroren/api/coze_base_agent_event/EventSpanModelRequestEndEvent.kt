/*
 * Records the end of a model request span: it links back to the start event by modelRequestStartId
 * and carries model usage, a finish reason and an error flag. toJson nests modelUsage as its own
 * object, and fromJson rebuilds it through readObject and EventModelUsage.fromJson, so usage
 * round-trips through that class's own key mapping.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject
import com.elroren.api.readString

data class EventSpanModelRequestEndEvent(
    val modelRequestStartId: String? = null,
    val modelUsage: EventModelUsage? = null,
    val finishReason: String? = null,
    val isError: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "model_request_start_id" to modelRequestStartId.bamValueOrNull(),
        "model_usage" to modelUsage.bamValueOrNull(),
        "finish_reason" to finishReason.bamValueOrNull(),
        "is_error" to isError.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): EventSpanModelRequestEndEvent? {
            if (json == null) return null
            // The arguments are positional and must follow the constructor's property order: id,
            // usage, finish reason, error flag.
            return EventSpanModelRequestEndEvent(
                json.fields["model_request_start_id"].readString(),
                json.fields["model_usage"].readObject { EventModelUsage.fromJson(it) },
                json.fields["finish_reason"].readString(),
                json.fields["is_error"].readBoolean(),
            )
        }
    }
}
