/*
 * Maps a response of nine optional fields to and from a BamValue object with snake_case keys, so
 * it can be written or parsed through BamJsonSerializable. toJson and fromJson use the same keys,
 * so fromJson reads back each field that toJson wrote. Every field defaults to null.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class AgentConnectOpenClawFeishuResponse(
    val eventType: String? = null,
    val step: String? = null,
    val status: String? = null,
    val message: String? = null,
    val onlineVersionId: String? = null,
    val unauditVersionId: String? = null,
    val appId: String? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * Every property goes through bamValueOrNull except code. Code is held as a String but is
     * passed to bamInt64NumberOrNull, so that helper decides its written form.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "event_type" to bamValueOrNull(eventType),
            "step" to bamValueOrNull(step),
            "status" to bamValueOrNull(status),
            "message" to bamValueOrNull(message),
            "online_version_id" to bamValueOrNull(onlineVersionId),
            "unaudit_version_id" to bamValueOrNull(unauditVersionId),
            "app_id" to bamValueOrNull(appId),
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
        )

    companion object {
        // A null input gives a null response, not one with all fields empty. Otherwise each key is
        // looked up in fields, and an absent key reaches the reader as null. Code is read with
        // readInt64 to match its int64 writer.
        fun fromJson(json: BamValue.ObjectValue?): AgentConnectOpenClawFeishuResponse? =
            if (json == null) {
                null
            } else {
                AgentConnectOpenClawFeishuResponse(
                    eventType = readString(json.fields["event_type"]),
                    step = readString(json.fields["step"]),
                    status = readString(json.fields["status"]),
                    message = readString(json.fields["message"]),
                    onlineVersionId = readString(json.fields["online_version_id"]),
                    unauditVersionId = readString(json.fields["unaudit_version_id"]),
                    appId = readString(json.fields["app_id"]),
                    code = readInt64(json.fields["code"]),
                    msg = readString(json.fields["msg"]),
                )
            }
    }
}
