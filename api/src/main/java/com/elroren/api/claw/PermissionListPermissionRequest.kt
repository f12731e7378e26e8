/*
 * Carries the session id for a permission-list request, stored under the key session_id in both
 * toJson and fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PermissionListPermissionRequest(
    val sessionId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "session_id" to sessionId.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PermissionListPermissionRequest? {
            // A null object gives a null request.
            if (json == null) return null
            return PermissionListPermissionRequest(
                readString(json.fields["session_id"]),
            )
        }
    }
}
