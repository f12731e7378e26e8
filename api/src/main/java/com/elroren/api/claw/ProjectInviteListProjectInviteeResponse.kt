/*
 * Holds a code, msg and data object under those keys. fromJson reads data as a nested object and
 * hands it to ProjectInviteListProjectInviteeResponseData.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectInviteListProjectInviteeResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: ProjectInviteListProjectInviteeResponseData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // A null json yields null. Each field is looked up by its own key, so a key missing from
        // the map only passes null to the helper for that field. code is read as a Double.
        fun fromJson(json: BamValue.ObjectValue?): ProjectInviteListProjectInviteeResponse? = json?.let {
            ProjectInviteListProjectInviteeResponse(
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                data = readObject(it.fields["data"]) { value -> ProjectInviteListProjectInviteeResponseData.fromJson(value) },
            )
        }
    }
}
