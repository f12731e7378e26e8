/*
 * Holds the body of a client message as six optional detail slots. Each slot is written under its
 * own key and read back by its detail class's fromJson through readObject. Nothing here checks how
 * many slots are filled.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class ClientClientMessageContent(
    val query: ClientQueryDetail? = null,
    val input: ClientInputDetail? = null,
    val retry: ClientRetryDetail? = null,
    val edit: ClientEditDetail? = null,
    val cancel: ClientCancelDetail? = null,
    val heartBeat: ClientHeartBeatDetail? = null
): BamJsonSerializable {
    /**
     * The heartBeat property is written under the key heart_beat; the other five keys are the same
     * as their property names.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "query" to bamValueOrNull(query),
            "input" to bamValueOrNull(input),
            "retry" to bamValueOrNull(retry),
            "edit" to bamValueOrNull(edit),
            "cancel" to bamValueOrNull(cancel),
            "heart_beat" to bamValueOrNull(heartBeat)
        )

    companion object {
        // Reads the six keys that toJson writes, and a null input gives null. Renaming a key on
        // only one side breaks the conversion for that slot.
        fun fromJson(json: BamValue.ObjectValue?): ClientClientMessageContent? =
            if (json == null) null else ClientClientMessageContent(
                query = readObject(json.fields["query"]) { ClientQueryDetail.fromJson(it) },
                input = readObject(json.fields["input"]) { ClientInputDetail.fromJson(it) },
                retry = readObject(json.fields["retry"]) { ClientRetryDetail.fromJson(it) },
                edit = readObject(json.fields["edit"]) { ClientEditDetail.fromJson(it) },
                cancel = readObject(json.fields["cancel"]) { ClientCancelDetail.fromJson(it) },
                heartBeat = readObject(json.fields["heart_beat"]) { ClientHeartBeatDetail.fromJson(it) }
            )
    }

}
