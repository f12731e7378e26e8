/*
 * Holds one optional string list, env, and converts it to and from a BamValue object under the
 * same key in both directions, in the same way as the HTTP-request delivery type.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class ConnectorProcessCredentialDelivery(
    val env: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "env" to bamValueOrNull(env),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ConnectorProcessCredentialDelivery? {
            // A null object gives null, not an instance whose env is null.
            if (json == null) return null
            return ConnectorProcessCredentialDelivery(
                env = readList(json.fields["env"]) { readString(it) },
            )
        }
    }
}
