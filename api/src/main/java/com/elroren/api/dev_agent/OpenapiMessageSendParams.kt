/*
 * Carries an optional message, configuration and metadata for a send request and converts them to
 * and from a BamValue object whose keys match the property names. When reading, each nested field
 * is handed to readObject together with that type's own fromJson.
 */
package com.elroren.api.dev_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class OpenapiMessageSendParams(
    val message: OpenapiMessage? = null,
    val configuration: OpenapiConfiguration? = null,
    val metadata: OpenapiParamsMetadata? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "message" to bamValueOrNull(this.message),
        "configuration" to bamValueOrNull(this.configuration),
        "metadata" to bamValueOrNull(this.metadata),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenapiMessageSendParams? {
            // A null object gives null, not params with every field null.
            if (json == null) return null
            return OpenapiMessageSendParams(
                message = readObject(json.fields["message"]) { OpenapiMessage.fromJson(it) },
                configuration = readObject(json.fields["configuration"]) { OpenapiConfiguration.fromJson(it) },
                metadata = readObject(json.fields["metadata"]) { OpenapiParamsMetadata.fromJson(it) },
            )
        }
    }
}
