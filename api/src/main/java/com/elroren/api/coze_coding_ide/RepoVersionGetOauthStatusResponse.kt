/*
 * Wraps the reply to an OAuth-status lookup as a numeric code, a message and a nested status
 * object, converted to and from a JSON object with the keys "code", "msg" and "data". Its fromJson
 * hands the nested "data" object to readObject, which parses it with the status type's own
 * fromJson.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class RepoVersionGetOauthStatusResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: RepoVersionRepoIntegrationOauthStatusData? = null,
) : BamJsonSerializable {

    override fun toJson(): ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data),
        )
    }

    companion object {
        /**
         * A null object gives null. Otherwise code, msg and data are passed by position in
         * declaration order.
         */
        fun fromJson(json: ObjectValue?): RepoVersionGetOauthStatusResponse? {
            return json?.let {
                RepoVersionGetOauthStatusResponse(
                    readDouble(it.fields["code"]),
                    readString(it.fields["msg"]),
                    readObject(it.fields["data"], RepoVersionRepoIntegrationOauthStatusData.Companion::fromJson),
                )
            }
        }
    }
}
