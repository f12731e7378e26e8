/*
 * Wraps a connector's auth state as a free-form map of BamValue entries. The map is written under
 * the key "state" and read back with readJsonObject, so its inner structure is not typed here.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject

data class DeveloperApiGetConnectorAuthStateData(
    val state: Map<String, BamValue>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(("state" to bamValueOrNull(state)))
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetConnectorAuthStateData? {
            json ?: return null
            return DeveloperApiGetConnectorAuthStateData(state = readJsonObject(json.fields["state"]))
        }
    }
}
