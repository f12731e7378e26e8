/*
 * Converts an integration description between this data class and a BamValue object keyed by
 * snake_case names. fromJson reads each key into a nullable property, and toJson writes the same
 * six keys back, so the key strings in both methods must change together.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ServerContentIntegrationDetail(
    val id: String? = null,
    val displayName: String? = null,
    val desc: String? = null,
    val authSchema: String? = null,
    val authType: String? = null,
    val iconUrl: String? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * Returns null only when the whole object is null. Otherwise every property is filled from
         * its key through readString, so a missing key reaches readString as a null map lookup.
         */
        fun fromJson(json: BamValue.ObjectValue?): ServerContentIntegrationDetail? {
            if (json == null) return null
            return ServerContentIntegrationDetail(
                id = json.fields["id"].readString(),
        displayName = json.fields["display_name"].readString(),
        desc = json.fields["desc"].readString(),
        authSchema = json.fields["auth_schema"].readString(),
        authType = json.fields["auth_type"].readString(),
        iconUrl = json.fields["icon_url"].readString(),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue =         bamObject(
        "id" to id.bamValueOrNull(),
        "display_name" to displayName.bamValueOrNull(),
        "desc" to desc.bamValueOrNull(),
        "auth_schema" to authSchema.bamValueOrNull(),
        "auth_type" to authType.bamValueOrNull(),
        "icon_url" to iconUrl.bamValueOrNull(),
    )
}
