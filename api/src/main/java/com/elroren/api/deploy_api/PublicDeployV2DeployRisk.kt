/*
 * Carries one deploy risk entry, a level with a code and a message, and converts it to and from a
 * BamValue object under the keys level, code and message.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PublicDeployV2DeployRisk(
    val level: PublicDeployV2DeployRiskLevel? = null,
    val code: String? = null,
    val message: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployV2DeployRisk? {
            // A null object gives null. A level value that matches no enum entry leaves level
            // null, while code and message are still read.
            if (json == null) return null
            return PublicDeployV2DeployRisk(
                level = PublicDeployV2DeployRiskLevel.fromJson(json.fields["level"]),
                code = json.fields["code"].readString(),
                message = json.fields["message"].readString(),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "level" to bamValueOrNull(level),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )
}
