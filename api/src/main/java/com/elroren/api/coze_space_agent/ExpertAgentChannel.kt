/*
 * Carries a URL code, a web URL and a description, mapped to url_code, web_url and describe keys
 * in BamValue objects.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ExpertAgentChannel(
    val urlCode: String? = null,
    val webUrl: String? = null,
    val describe: String? = null,
) : BamJsonSerializable {
    /**
     * These keys must match the ones fromJson reads for values to round-trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "url_code" to bamValueOrNull(this.urlCode),
        "web_url" to bamValueOrNull(this.webUrl),
        "describe" to bamValueOrNull(this.describe),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ExpertAgentChannel? {
            // A null input returns null instead of a channel whose fields are all null.
            val value = json ?: return null
            return ExpertAgentChannel(
                urlCode = readString(value.fields["url_code"]),
                webUrl = readString(value.fields["web_url"]),
                describe = readString(value.fields["describe"]),
            )
        }
    }
}
