/*
 * Models a session-status idle event that carries why the session stopped and any error details,
 * and converts it to and from a BamValue object with snake_case keys. toJson and fromJson use the
 * same five keys, so a value written by one can be read back by the other.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class EventSessionStatusIdleEvent(
    val stopReason: String? = null,
    val errorEventId: String? = null,
    val turnEnded: Boolean? = null,
    val errorMessage: String? = null,
    val errorCode: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "stop_reason" to stopReason.bamValueOrNull(),
        "error_event_id" to errorEventId.bamValueOrNull(),
        "turn_ended" to turnEnded.bamValueOrNull(),
        "error_message" to errorMessage.bamValueOrNull(),
        "error_code" to errorCode.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): EventSessionStatusIdleEvent? {
            if (json == null) return null
            // The arguments are positional, so their order must match the constructor's property
            // order; swapping two readString calls would still compile but fill the wrong fields.
            return EventSessionStatusIdleEvent(
                json.fields["stop_reason"].readString(),
                json.fields["error_event_id"].readString(),
                json.fields["turn_ended"].readBoolean(),
                json.fields["error_message"].readString(),
                json.fields["error_code"].readString(),
            )
        }
    }
}
