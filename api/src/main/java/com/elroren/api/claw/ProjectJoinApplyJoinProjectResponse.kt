/*
 * Wraps the reply to a join application as code, msg and a nested data object, and converts it to
 * and from a BAM object under those same three keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class ProjectJoinApplyJoinProjectResponse(
    public val code: Double? = null,
    public val msg: String? = null,
    public val `data`: ProjectJoinApplyJoinProjectData? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = `bamObject`(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(`data`),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ProjectJoinApplyJoinProjectResponse? {
            if(json == null) return null
            // The data field goes through readObject with a lambda that calls
            // ProjectJoinApplyJoinProjectData.fromJson, so the nested object is parsed by its own
            // class. The code and msg fields use primitive readers.
            return ProjectJoinApplyJoinProjectResponse(
                `code` = `readDouble`(json.fields["code"]),
                `msg` = `readString`(json.fields["msg"]),
                `data` = `readObject`(json.fields["data"]) { value -> ProjectJoinApplyJoinProjectData.fromJson(value) },
            )
        }
    }
}
