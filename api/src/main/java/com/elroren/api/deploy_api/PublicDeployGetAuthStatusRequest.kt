/*
 * Models a request with a project id, a connector id and a redirect URL, and converts it to and
 * from a BamValue object with snake_case keys. The project id is a String in Kotlin but crosses
 * the boundary as a 64-bit number, so the writer and the reader must both use the numeric helpers.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PublicDeployGetAuthStatusRequest(
    val projectId: String? = null,
    val connectorId: String? = null,
    val redirectUrl: String? = null,
) : BamJsonSerializable {
    /**
     * project_id is held as a String but written with bamInt64NumberOrNull, while connector_id and
     * redirect_url are written with bamValueOrNull. fromJson reads project_id back with
     * readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to projectId.bamInt64NumberOrNull(),
        "connector_id" to connectorId.bamValueOrNull(),
        "redirect_url" to redirectUrl.bamValueOrNull(),
    )

    companion object {
        // Null input returns null. readInt64 hands back a String, so projectId keeps the same
        // Kotlin type on both sides of a round trip, for example a "42" property that is written
        // as the number 42 and read back as "42".
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployGetAuthStatusRequest? {
            if (json == null) return null
            return PublicDeployGetAuthStatusRequest(
                projectId = json.fields["project_id"].readInt64(),
                connectorId = json.fields["connector_id"].readString(),
                redirectUrl = json.fields["redirect_url"].readString(),
            )
        }
    }
}
