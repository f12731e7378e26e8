/*
 * Carries the result code and message of a project invite call, moving both between a BamValue
 * object and the Kotlin fields under the keys code and msg.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ProjectInviteInviteProjectUserResponse(
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
        )
    }

    companion object {
        /**
         * code is read with readDouble, so a numeric code comes back as a Double; a null json
         * gives a null response.
         */
        fun fromJson(json: BamValue.ObjectValue?): ProjectInviteInviteProjectUserResponse? = json?.let {
            ProjectInviteInviteProjectUserResponse(
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"]),
            )
        }
    }
}
