/*
 * Holds the code and message returned by a delete-project call, with no data payload, and converts
 * them to and from a BamValue object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class ProjectDeleteProjectResponse(
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )
    
    @Suppress("UNCHECKED_CAST")
    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ProjectDeleteProjectResponse? {
            // Returns null for a null object. Otherwise code is read as a Double and msg as a
            // String, from the same keys that toJson writes.
            if (json == null) return null
            return ProjectDeleteProjectResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
