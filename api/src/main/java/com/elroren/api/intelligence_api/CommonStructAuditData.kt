/*
 * Holds the outcome of a content check, a not-passed flag and its message, and converts it to and
 * from a BamValue object. toJson and fromJson use matching snake_case keys, so either side can
 * read what the other writes.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

public data class CommonStructAuditData(
    val checkNotPass: Boolean? = null,
    val checkNotPassMsg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "check_not_pass" to bamValueOrNull(checkNotPass),
        "check_not_pass_msg" to bamValueOrNull(checkNotPassMsg),
    )

    public companion object {
        // A null object gives null, not an instance whose two fields are both null.
        public fun fromJson(json: BamValue.ObjectValue?): CommonStructAuditData? {
            if (json == null) {
                return null
            }
            return CommonStructAuditData(
                checkNotPass = readBoolean(json.fields["check_not_pass"]),
                checkNotPassMsg = readString(json.fields["check_not_pass_msg"]),
            )
        }
    }
}
