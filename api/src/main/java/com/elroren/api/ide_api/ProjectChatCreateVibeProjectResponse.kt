/*
 * Wraps the create_vibe_project reply: a data payload plus a numeric code and a message. It
 * converts to and from a BamValue object under the keys data, code and msg.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * create_vibe_project Response Model · ProjectChatCreateVibeProjectResponse
 */
data class ProjectChatCreateVibeProjectResponse(
    val data: ProjectChatCreateVibeProjectData? = null,
    val code: Double? = null,
    val msg: String? = null,
): BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        // A null object gives null. The data field is unwrapped by readObject and parsed by
        // ProjectChatCreateVibeProjectData.fromJson, and code is typed Double, so a code of 0 is
        // held as 0.0.
        fun fromJson(json: BamValue.ObjectValue?): ProjectChatCreateVibeProjectResponse? = json?.let {
            ProjectChatCreateVibeProjectResponse(
                data = readObject(it.fields["data"]) { v -> ProjectChatCreateVibeProjectData.fromJson(v) },
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"]),
            )
        }
    }
}
