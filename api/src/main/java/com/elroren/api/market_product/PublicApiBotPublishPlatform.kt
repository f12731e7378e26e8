/*
 * Converts a bot publish platform record to and from a BamValue object; toJson and the companion
 * fromJson share the same four keys, so both must change together.
 */
package com.elroren.api.market_product

data class PublicApiBotPublishPlatform(
    val id: String? = null,
    val iconUrl: String? = null,
    val url: String? = null,
    val name: String? = null,
) : com.elroren.api.BamJsonSerializable {
    override fun toJson(): com.elroren.api.BamValue.ObjectValue {
        // Keys are snake_case; id stays a String here but is written with the int64 number helper,
        // matching readInt64 in fromJson.
        return com.elroren.api.bamObject(
            "id" to com.elroren.api.bamInt64NumberOrNull(id),
            "icon_url" to com.elroren.api.bamValueOrNull(iconUrl),
            "url" to com.elroren.api.bamValueOrNull(url),
            "name" to com.elroren.api.bamValueOrNull(name),
        )
    }

    companion object {
        fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): PublicApiBotPublishPlatform? {
            // A null object yields null rather than an empty instance.
            return json?.let {
                PublicApiBotPublishPlatform(
                    com.elroren.api.readInt64(it.fields["id"]),
                    com.elroren.api.readString(it.fields["icon_url"]),
                    com.elroren.api.readString(it.fields["url"]),
                    com.elroren.api.readString(it.fields["name"])
                )
            }
        }
    }
}
