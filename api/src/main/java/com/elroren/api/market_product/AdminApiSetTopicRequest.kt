/*
 * A request pairing an operation kind with a topic, stored under "op_type" and "topic"; fromJson
 * hands each field to that type's own parser, AdminApiSetTopicOpType.fromJson directly and
 * AdminApiTopic.fromJson through readObject.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class AdminApiSetTopicRequest(
    val opType: AdminApiSetTopicOpType? = null,
    val topic: AdminApiTopic? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "op_type" to bamValueOrNull(opType),
            "topic" to bamValueOrNull(topic)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiSetTopicRequest? {
            if (json == null) return null
            return AdminApiSetTopicRequest(
                opType = AdminApiSetTopicOpType.fromJson(json.fields["op_type"]),
                topic = readObject(json.fields["topic"]) { value -> AdminApiTopic.fromJson(value) }
            )
        }
    }
}
