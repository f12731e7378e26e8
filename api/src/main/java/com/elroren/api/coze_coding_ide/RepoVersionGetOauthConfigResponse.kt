/*
 * Reply carrying an integration's OAuth configuration alongside the numeric code and message,
 * mapped to and from a BamValue object. toJson hands the nested config to bamValueOrNull, and
 * fromJson rebuilds it with RepoVersionRepoIntegrationOauthConfig.fromJson, so both sides use the
 * data key.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class RepoVersionGetOauthConfigResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: RepoVersionRepoIntegrationOauthConfig? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(this.code),
        "msg" to bamValueOrNull(this.msg),
        "data" to bamValueOrNull(this.data)
    )
    companion object {
        // A null object gives a null response instead of one with all fields null.
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionGetOauthConfigResponse? = json?.let {
            RepoVersionGetOauthConfigResponse(
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                data = readObject(it.fields["data"]) { v2 -> RepoVersionRepoIntegrationOauthConfig.fromJson(v2) }
            )
        }
    }
}
