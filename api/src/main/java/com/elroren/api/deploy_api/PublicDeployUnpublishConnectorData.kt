/*
 * Holds the raw "results" object of an unpublish-connector reply as a map of BamValue entries and
 * converts it to and from a BamValue object.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject

public data class PublicDeployUnpublishConnectorData(
    public val results: Map<String, BamValue>? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject("results" to bamValueOrNull(results))

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PublicDeployUnpublishConnectorData? {
            if (json == null) return null
            // The "results" lookup gives null when the key is absent, and that null is handed
            // straight to readJsonObject.
            return PublicDeployUnpublishConnectorData(results = readJsonObject(json.fields["results"]))
        }
    }
}
