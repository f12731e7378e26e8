/*
 * Carries the invitation token sent when applying to join a project, and maps it to and from a BAM
 * object with a single "token" key.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class ProjectJoinApplyJoinProjectRequest(
    /**
     * Invitation token
     */
    public val token: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = `bamObject`(
        "token" to bamValueOrNull(token),
    )

    public companion object {
        // A null object yields null, not a request whose token is null.
        public fun fromJson(json: BamValue.ObjectValue?): ProjectJoinApplyJoinProjectRequest? {
            if(json == null) return null
            return ProjectJoinApplyJoinProjectRequest(
                `token` = `readString`(json.fields["token"]),
            )
        }
    }
}
