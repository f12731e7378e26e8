/*
 * Holds the task, sub-task, user and message identifiers that go with a send request, a single
 * flag, and earlier user messages, and converts them to and from a BamValue object. Scalar fields
 * are read with readString or readBoolean, and the message history is read element by element
 * through OpenapiMessage.fromJson.
 */
package com.elroren.api.dev_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class OpenapiParamsMetadata(
    val spaceTaskId: String? = null,
    val spaceSubTaskId: String? = null,
    val uid: String? = null,
    val isSingle: Boolean? = null,
    val messageKey: String? = null,
    val recordRootId: String? = null,
    val historyUserMessages: List<OpenapiMessage>? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "spaceTaskId" to bamValueOrNull(this.spaceTaskId),
        "spaceSubTaskId" to bamValueOrNull(this.spaceSubTaskId),
        "uid" to bamValueOrNull(this.uid),
        "isSingle" to bamValueOrNull(this.isSingle),
        "messageKey" to bamValueOrNull(this.messageKey),
        "record_root_id" to bamValueOrNull(this.recordRootId),
        "historyUserMessages" to bamValueOrNull(this.historyUserMessages),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenapiParamsMetadata? {
            // A null object gives null.
            if (json == null) return null
            return OpenapiParamsMetadata(
                spaceTaskId = readString(json.fields["spaceTaskId"]),
                spaceSubTaskId = readString(json.fields["spaceSubTaskId"]),
                uid = readString(json.fields["uid"]),
                isSingle = readBoolean(json.fields["isSingle"]),
                messageKey = readString(json.fields["messageKey"]),
                recordRootId = readString(json.fields["record_root_id"]),
                historyUserMessages = readList(json.fields["historyUserMessages"]) { item -> readObject(item) { OpenapiMessage.fromJson(it) } },
            )
        }
    }
}
