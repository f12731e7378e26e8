/*
 * Holds the parameters of a connect request (project, app name, avatar URL and a recreate flag)
 * and converts them to and from a BamValue object with snake_case keys.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class AgentConnectOpenClawFeishuRequest(
    val projectId: String? = null,
    val appName: String? = null,
    val recreate: Boolean? = null,
    val avatarUrl: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "project_id" to bamValueOrNull(projectId),
            "app_name" to bamValueOrNull(appName),
            "recreate" to bamValueOrNull(recreate),
            "avatar_url" to bamValueOrNull(avatarUrl),
        )

    companion object {
        // A null object yields null; recreate is read with readBoolean, while the other three
        // fields use readString.
        fun fromJson(json: BamValue.ObjectValue?): AgentConnectOpenClawFeishuRequest? = json?.let { value ->
            AgentConnectOpenClawFeishuRequest(
                projectId = value.fields["project_id"].readString(),
                appName = value.fields["app_name"].readString(),
                recreate = value.fields["recreate"].readBoolean(),
                avatarUrl = value.fields["avatar_url"].readString(),
            )
        }
    }
}
