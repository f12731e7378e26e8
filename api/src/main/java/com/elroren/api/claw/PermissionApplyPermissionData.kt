/*
 * Carries the single message string of a permission-apply result, written and read under the
 * message key.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PermissionApplyPermissionData(
    val message: String? = null,
): BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "message" to bamValueOrNull(message),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PermissionApplyPermissionData? {
            // A null object yields null rather than an instance with a null message, so callers
            // can tell an absent payload apart.
            if (json == null) return null
            return PermissionApplyPermissionData(
                readString(json.fields["message"]) ,
            )
        }
    }
}
