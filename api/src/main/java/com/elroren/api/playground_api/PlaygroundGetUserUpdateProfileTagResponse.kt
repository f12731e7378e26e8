/*
 * Holds a profile-update flag with a code and a message, and converts it to and from a BamValue
 * object whose snake_case keys are the same for toJson and fromJson.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PlaygroundGetUserUpdateProfileTagResponse(
    val haveUpdatedProfile: Boolean? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * Although code is a String, it is written with the int64 helper and read back with readInt64,
     * not with the string helpers used for msg.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "have_updated_profile" to bamValueOrNull(haveUpdatedProfile),
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetUserUpdateProfileTagResponse? {
            // A null object gives a null result, not a response with every field unset.
            if (json == null) return null
            return PlaygroundGetUserUpdateProfileTagResponse(
                haveUpdatedProfile = readBoolean(json.fields["have_updated_profile"]),
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
