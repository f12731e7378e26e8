/*
 * Describes a request for a site icon by hostname, with a reload flag and a source string, and
 * converts it to and from a BamValue object.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class ProxyIconRequest(
    val hostname: String? = null,
    val forceReload: Boolean? = null,
    val source: String? = null
) : BamJsonSerializable {
    /**
     * Keys are snake_case while properties are camelCase, so forceReload travels as force_reload
     * in both toJson and fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "hostname" to bamValueOrNull(hostname),
        "force_reload" to bamValueOrNull(forceReload),
        "source" to bamValueOrNull(source)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProxyIconRequest? {
            if (json == null) return null
            return ProxyIconRequest(
                hostname = readString(json.fields["hostname"]),
                forceReload = readBoolean(json.fields["force_reload"]),
                source = readString(json.fields["source"])
            )
        }
    }
}
