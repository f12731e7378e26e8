/*
 * Wraps one optional BehaviourSpaceMessage as the "message" key of a BAM object, serialising it
 * through toJson and rebuilding it in fromJson.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class BehaviourInsertSpaceMessageRequest(
    val message: BehaviourSpaceMessage? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "message" to bamValueOrNull(message)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BehaviourInsertSpaceMessageRequest? {
            if (json == null) return null
            return BehaviourInsertSpaceMessageRequest(
                message = readObject(json.fields["message"]) { BehaviourSpaceMessage.fromJson(it) }
            )
        }
    }
}
