/*
 * Holds the reply to a create-project call: a numeric code, a message and a nested
 * ProjectCreateProjectData payload. toJson and fromJson convert it to and from a BamValue object
 * using the same three keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class ProjectCreateProjectResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: ProjectCreateProjectData? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )
    
    @Suppress("UNCHECKED_CAST")
    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ProjectCreateProjectResponse? {
            // A null object gives null. The data key is handed to readObject, which builds the
            // nested payload through ProjectCreateProjectData.fromJson, and code is read as a
            // Double.
            if (json == null) return null
            return ProjectCreateProjectResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { value -> ProjectCreateProjectData.fromJson(value) },
            )
        }
    }
}
