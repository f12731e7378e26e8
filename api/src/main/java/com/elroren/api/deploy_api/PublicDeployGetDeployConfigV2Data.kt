/*
 * Maps a deploy config result between its typed Kotlin form and the BamValue JSON tree, using
 * snake_case keys that toJson and fromJson share so that a value written by one can be read back
 * by the other. Nested parts are handled by their own fromJson, so parsing goes on down into
 * PublicDeployGetDeployConfigData and into each PublicDeployV2DeployRisk in the list.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicDeployGetDeployConfigV2Data(
    /** 部署配置 */
    val deployConfig: PublicDeployGetDeployConfigData? = null,
    /** 应用实体id */
    val appId: String? = null,
    /** 应用所属业务线 */
    val applicationType: String? = null,
    /** 是否为首次部署该应用 */
    val isFirstDeploy: Boolean? = null,
    /** 当前应用版本号 */
    val currentVersion: String? = null,
    /** 后续待部署应用版本号 */
    val nextVersion: String? = null,
    /** 部署风险列表 */
    val riskList: List<PublicDeployV2DeployRisk>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // The two version strings go out through bamInt64NumberOrNull rather than bamValueOrNull,
        // so they are written as 64-bit numbers, not as JSON text; renaming any key here without
        // changing fromJson breaks the round trip.
        return bamObject(
            "deploy_config" to bamValueOrNull(deployConfig),
            "app_id" to bamValueOrNull(appId),
            "application_type" to bamValueOrNull(applicationType),
            "is_first_deploy" to bamValueOrNull(isFirstDeploy),
            "current_version" to bamInt64NumberOrNull(currentVersion),
            "next_version" to bamInt64NumberOrNull(nextVersion),
            "risk_list" to bamValueOrNull(riskList)
        )
    }


    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployGetDeployConfigV2Data? {
            // A null object yields null, while any non-null object always yields a data instance,
            // with each field read from its own key.
            if (json == null) return null
            // currentVersion and nextVersion come back through readInt64 into String fields,
            // matching the numeric writes in toJson, and each risk_list element is unwrapped as an
            // object and then passed to PublicDeployV2DeployRisk.fromJson.
            return PublicDeployGetDeployConfigV2Data(
                deployConfig = readObject(
                    json.fields["deploy_config"]
                ) { value -> PublicDeployGetDeployConfigData.fromJson(value) },
                appId = readString(json.fields["app_id"]),
                applicationType = readString(json.fields["application_type"]),
                isFirstDeploy = readBoolean(json.fields["is_first_deploy"]),
                currentVersion = readInt64(json.fields["current_version"]),
                nextVersion = readInt64(json.fields["next_version"]),
                riskList = readList(
                    json.fields["risk_list"]
                ) { item -> readObject(item) { value -> PublicDeployV2DeployRisk.fromJson(value) } }
            )
        }
    }
}
