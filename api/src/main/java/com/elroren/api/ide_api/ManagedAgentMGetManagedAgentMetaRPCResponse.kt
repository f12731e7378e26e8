/*
 * Wraps a response whose only content is an untyped map of BamValue entries, converting it to and
 * from an ObjectValue under the single key data.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject

data class ManagedAgentMGetManagedAgentMetaRPCResponse(
    val data: Map<String, BamValue>? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
    )

    companion object {
        // A null object gives null. Otherwise data is read with readJsonObject, so its entries
        // stay BamValue instead of being mapped to typed fields.
        fun fromJson(json: ObjectValue?): ManagedAgentMGetManagedAgentMetaRPCResponse? {
            if (json == null) return null
            return ManagedAgentMGetManagedAgentMetaRPCResponse(
                data = readJsonObject(json.fields["data"]),
            )
        }
    }
}
