/*
 * Holds the invitation link generated for a project: its join page URL, short URL, QR code URL and
 * token. It converts to and from a BAM object whose snake_case keys match between toJson and
 * fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class ProjectJoinGenProjectJoinLinkData(
    /**
     * Join page URL
     */
    public val joinUrl: String? = null,
    /**
     * Short invitation URL
     */
    public val shortUrl: String? = null,
    /**
     * QR code image URL
     */
    public val qrCodeUrl: String? = null,
    /**
     * Invitation token
     */
    public val token: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = `bamObject`(
        "join_url" to bamValueOrNull(joinUrl),
        "short_url" to bamValueOrNull(shortUrl),
        "qr_code_url" to bamValueOrNull(qrCodeUrl),
        "token" to bamValueOrNull(token),
    )

    public companion object {
        // Returns null for a null object. Every field is read with readString, so all four values
        // stay String?, the same type as the token in ProjectJoinApplyJoinProjectRequest.
        public fun fromJson(json: BamValue.ObjectValue?): ProjectJoinGenProjectJoinLinkData? {
            if(json == null) return null
            return ProjectJoinGenProjectJoinLinkData(
                `joinUrl` = `readString`(json.fields["join_url"]),
                `shortUrl` = `readString`(json.fields["short_url"]),
                `qrCodeUrl` = `readString`(json.fields["qr_code_url"]),
                `token` = `readString`(json.fields["token"]),
            )
        }
    }
}
