/*
 * Wraps the id of the node that an error concerns and maps it to and from a JSON object under the
 * key node_id.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiNodeError(
    val nodeId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "node_id" to bamValueOrNull(nodeId),
    )

    companion object {
        // A null json yields null, not an object whose nodeId is null.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiNodeError? = json?.let {
            DeveloperApiNodeError(
                nodeId = readString(it.fields["node_id"]),
            )
        }
    }
}
