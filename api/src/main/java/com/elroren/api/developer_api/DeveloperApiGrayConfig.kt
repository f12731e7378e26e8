/*
 * Wraps one optional unified protocol setting and converts it to and from a BamValue object under
 * the key unified_protocol.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class DeveloperApiGrayConfig(
    val unifiedProtocol: DeveloperApiUnifiedProtocol? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "unified_protocol" to bamValueOrNull(unifiedProtocol),
    )

    companion object {
        // A null object gives null rather than an empty config, and the nested value is parsed by
        // readObject using the protocol's own fromJson.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGrayConfig? {
            if (json == null) return null
            return DeveloperApiGrayConfig(
                unifiedProtocol = readObject(json.fields["unified_protocol"], DeveloperApiUnifiedProtocol.Companion::fromJson),
            )
        }
    }
}
