/*
 * Models the reply to a project lookup by claw id as a numeric code, a message and an optional
 * data object. fromJson reads each key separately and passes the nested data object to
 * ProjectGetProjectByClawIDResponseData.fromJson, and toJson writes the same three keys back.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectGetProjectByClawIDResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: ProjectGetProjectByClawIDResponseData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull<ProjectGetProjectByClawIDResponseData>(data),
    )

    companion object {
        // A null input object gives a null response, not a response whose fields are all unset.
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetProjectByClawIDResponse? = json?.let {
            ProjectGetProjectByClawIDResponse(
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                data = readObject(it.fields["data"]) {
                        value -> ProjectGetProjectByClawIDResponseData.fromJson(value)
                },
            )
        }
    }
}
