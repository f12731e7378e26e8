/*
 * Describes one task node: a title, a body, an optional waiting action and a finished flag. toJson
 * and fromJson convert these to and from a BamValue object under snake_case keys. isFinished is a
 * nullable Boolean, so null is a third state beside true and false.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeepMindDeepMindTaskNode(
    val title: String? = null,
    val body: String? = null,
    val waitingAction: DeepMindWaitingAction? = null,
    val isFinished: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "title" to bamValueOrNull(title),
        "body" to bamValueOrNull(body),
        "waiting_action" to bamValueOrNull(waitingAction),
        "is_finished" to bamValueOrNull(isFinished)
    )

    companion object {
        // Null input returns null. waiting_action is decoded through readObject and
        // DeepMindWaitingAction.fromJson, while the other three fields use the plain string and
        // boolean readers.
        fun fromJson(json: BamValue.ObjectValue?): DeepMindDeepMindTaskNode? =
            json?.let { obj -> DeepMindDeepMindTaskNode(
            title = readString(obj.fields["title"]),
            body = readString(obj.fields["body"]),
            waitingAction = readObject(obj.fields["waiting_action"]) { value -> DeepMindWaitingAction.fromJson(value) },
            isFinished = readBoolean(obj.fields["is_finished"])
        ) }
    }
}
