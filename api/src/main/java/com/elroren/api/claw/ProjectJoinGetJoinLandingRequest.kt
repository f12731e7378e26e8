/*
 * Maps the get_join_landing request between one nullable token and a BamValue object keyed
 * "token". toJson writes the token, and fromJson reads it back; fromJson returns null when it is
 * given a null object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * get_join_landing 请求。
 */
public data class ProjectJoinGetJoinLandingRequest(
    public val token: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject("token" to bamValueOrNull(token))

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ProjectJoinGetJoinLandingRequest? = json?.let { ProjectJoinGetJoinLandingRequest(
            token = readString(it.fields["token"]),
        ) }
    }
}
