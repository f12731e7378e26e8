/*
 * Holds the single optional uri of a subpage-URI request and converts it to and from a BamValue
 * object under the "uri" key. Both directions use the same key, so a toJson result parses back
 * through fromJson.
 */
package com.elroren.api.dev_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ClawGetSubpageUrisApiV1PptAgentClawSubpageUrisGetRequest(
    val uri: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "uri" to bamValueOrNull(uri.let { it })
    )

    companion object {
        // A null json returns null rather than an empty request.
        fun fromJson(json: BamValue.ObjectValue?): ClawGetSubpageUrisApiV1PptAgentClawSubpageUrisGetRequest? = json?.let {
            ClawGetSubpageUrisApiV1PptAgentClawSubpageUrisGetRequest(
                uri = readString(it.fields["uri"]).let { it }
            )
        }
    }
}
