/*
 * Carries a project id, a code string and a verify_state value, writing them under snake_case keys
 * in toJson and reading the same keys back in the companion fromJson.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PublicDeployExchangeFeishuAuthCodeRequest(
    val projectId: String? = null,
    val code: String? = null,
    val verifyState: String? = null
) : BamJsonSerializable {

    /**
     * projectId is a String, yet it is written with bamInt64NumberOrNull and read with readInt64.
     * project_id therefore goes through the int64 helpers both ways, while code and verify_state
     * stay plain strings.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamInt64NumberOrNull(this.projectId),
        "code" to bamValueOrNull(this.code),
        "verify_state" to bamValueOrNull(this.verifyState)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployExchangeFeishuAuthCodeRequest? {
            if (json == null) {
                return null
            }
            return PublicDeployExchangeFeishuAuthCodeRequest(
                projectId = readInt64(json.fields["project_id"]),
                code = readString(json.fields["code"]),
                verifyState = readString(json.fields["verify_state"])
            )
        }
    }
}
