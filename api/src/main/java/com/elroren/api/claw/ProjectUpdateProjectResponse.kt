/*
 * Carries the reply to a project update, which is just a numeric code and a message, both
 * optional. toJson writes them under code and msg, and fromJson reads the same two keys back.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class ProjectUpdateProjectResponse(
    public val code: Double? = null,
    public val msg: String? = null,
) : BamJsonSerializable {

    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(this.code),
        "msg" to bamValueOrNull(this.msg),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ProjectUpdateProjectResponse? {
            // A null object gives a null response, not an empty one.
            if (json == null) return null
            return ProjectUpdateProjectResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
