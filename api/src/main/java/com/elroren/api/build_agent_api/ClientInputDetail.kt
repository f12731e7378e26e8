/*
 * Holds a client's input for a checkpoint, the chosen operation and a data string, and converts it
 * to and from a JSON object.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ClientInputDetail(
    /** 可选。checkpoint id。 */
    val checkpointId: String? = null,
    /** 可选。所选操作。 */
    val operation: String? = null,
    /** 可选。数据字符串。 */
    val data: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "checkpoint_id" to bamValueOrNull(checkpointId),
        "operation" to bamValueOrNull(operation),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ClientInputDetail? {
            if (json == null) return null
            // All three fields are plain strings read under the same snake_case keys that toJson
            // writes. A null object returns null rather than an empty detail.
            return ClientInputDetail(
                checkpointId = readString(json.fields["checkpoint_id"]),
                operation = readString(json.fields["operation"]),
                data = readString(json.fields["data"]),
            )
        }
    }
}
