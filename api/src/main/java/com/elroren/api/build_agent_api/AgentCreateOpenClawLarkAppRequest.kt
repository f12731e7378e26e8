/*
 * Maps the Lark app creation request to and from a BamValue object. projectId, appName and the
 * recreate flag are kept under project_id, app_name and recreate.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

/** 创建飞书应用请求参数 */
data class AgentCreateOpenClawLarkAppRequest(
    /** 项目ID */
    val projectId: String? = null,
    /** 应用名称 */
    val appName: String? = null,
    /** 是否重新创建 */
    val recreate: Boolean? = null
) : BamJsonSerializable {
    /**
     * recreate stays a nullable Boolean, so an unset flag reaches bamValueOrNull as null instead
     * of being turned into false.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
        "app_name" to bamValueOrNull(appName),
        "recreate" to bamValueOrNull(recreate)
    )

    companion object {
        // Returns null for a null object. Otherwise the recreate key is read with readBoolean and
        // the other two keys with readString.
        fun fromJson(json: BamValue.ObjectValue?): AgentCreateOpenClawLarkAppRequest? = json?.let {
            AgentCreateOpenClawLarkAppRequest(
                projectId = readString(it.fields["project_id"]),
                appName = readString(it.fields["app_name"]),
                recreate = readBoolean(it.fields["recreate"])
            )
        }
    }
}
