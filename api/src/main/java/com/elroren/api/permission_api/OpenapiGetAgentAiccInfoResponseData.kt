/*
 * Wraps a list of OpenapiTrustedComponent records that is written to and read from a BamValue
 * object under "trusted_components". fromJson walks the list and passes each element through
 * readObject to OpenapiTrustedComponent.fromJson.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class OpenapiGetAgentAiccInfoResponseData(
    val trustedComponents: List<OpenapiTrustedComponent>? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "trusted_components" to trustedComponents.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenapiGetAgentAiccInfoResponseData? {
            // A null object gives a null result, not an instance with a null list.
            if (json == null) return null
            // How a non-object element or a non-list field is handled depends on readList and
            // readObject.
            return OpenapiGetAgentAiccInfoResponseData(
                trustedComponents = json.fields["trusted_components"].readList { it.readObject { value -> OpenapiTrustedComponent.fromJson(value) } }
            )
        }
    }
}
