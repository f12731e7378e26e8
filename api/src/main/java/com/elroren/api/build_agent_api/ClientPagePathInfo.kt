/*
 * Holds one step of an element's path as four strings (id, nth, class and node name) and converts
 * it to and from a BAM object; ClientPageElementBlockDetail decodes each path entry through this
 * fromJson.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ClientPagePathInfo(
    val id: String? = null,
    val nth: String? = null,
    val classValue: String? = null,
    val nodeName: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(id),
        "nth" to bamValueOrNull(nth),
        "class" to bamValueOrNull(classValue),
        "node_name" to bamValueOrNull(nodeName)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ClientPagePathInfo? = json?.let {
            ClientPagePathInfo(
                id = readString(it.fields["id"]),
                nth = readString(it.fields["nth"]),
                classValue = readString(it.fields["class"]),
                nodeName = readString(it.fields["node_name"])
            )
        }
    }
}
