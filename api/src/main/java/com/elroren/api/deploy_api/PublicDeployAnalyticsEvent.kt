/*
 * Holds one deploy analytics event as five nullable strings and converts it to and from a BAM JSON
 * object. toJson and fromJson use the same five keys, type, url, path, referrer and timestamp.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PublicDeployAnalyticsEvent(
    public val type: String? = null,
    public val url: String? = null,
    public val path: String? = null,
    public val referrer: String? = null,
    public val timestamp: String? = null
) : BamJsonSerializable {
    /**
     * timestamp is a String but is written as a 64-bit integer number, so it should hold integer
     * text, and fromJson reads it back with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "type" to bamValueOrNull(this.type),
        "url" to bamValueOrNull(this.url),
        "path" to bamValueOrNull(this.path),
        "referrer" to bamValueOrNull(this.referrer),
        "timestamp" to bamInt64NumberOrNull(this.timestamp)
    )

    public companion object {
        // Returns null only when the object itself is null; a non-null object always gives an
        // instance, even if keys are missing.
        public fun fromJson(json: BamValue.ObjectValue?): PublicDeployAnalyticsEvent? = json?.let {
            PublicDeployAnalyticsEvent(
                type = readString(it.fields["type"]),
                url = readString(it.fields["url"]),
                path = readString(it.fields["path"]),
                referrer = readString(it.fields["referrer"]),
                timestamp = readInt64(it.fields["timestamp"])
            )
        }
    }
}
