/*
 * Describes one deploy by its target, status, list of stages and two log strings, converted to and
 * from a BamValue object tree. toJson writes each property under a snake-case key such as
 * stage_list or deploy_log_url, and fromJson rebuilds the nested target, status and stage objects
 * through their own fromJson functions.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicDeployDeployDetail(
    val target: PublicDeployDeployTarget? = null,
    val status: CommonDeployDeployStatus? = null,
    val stageList: List<PublicDeployDeployStage>? = null,
    val deployLogUrl: String? = null,
    val deployLogKey: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "target" to target.bamValueOrNull(),
            "status" to status.bamValueOrNull(),
            "stage_list" to stageList.bamValueOrNull(),
            "deploy_log_url" to deployLogUrl.bamValueOrNull(),
            "deploy_log_key" to deployLogKey.bamValueOrNull(),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployDeployDetail? {
            if (json == null) return null
            // The read paths differ: target and status pass the raw field entry straight to their
            // own fromJson, while stage_list goes through readList and then readObject for each
            // element before PublicDeployDeployStage.fromJson builds it.
            return PublicDeployDeployDetail(
                target = PublicDeployDeployTarget.fromJson(json.fields["target"]),
                status = CommonDeployDeployStatus.fromJson(json.fields["status"]),
                stageList = json.fields["stage_list"].readList { value -> value.readObject { item -> PublicDeployDeployStage.fromJson(item) } },
                deployLogUrl = json.fields["deploy_log_url"].readString(),
                deployLogKey = json.fields["deploy_log_key"].readString(),
            )
        }
    }
}
