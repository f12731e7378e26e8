/*
 * Models the request to apply for joining a workspace on behalf of several users. It maps
 * workspaceId and userIds to the workspace_id and user_ids keys of a BamValue object.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

 /**
  * Both fields default to null, so a request can be built with either one left out.
  */
 data class OpenApiPlaygroundOpenApplyJoinSpaceRequest (
    public val workspaceId:String? = null,
    public val userIds:List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "workspace_id" to bamValueOrNull(this.workspaceId),
            "user_ids" to bamValueOrNull(this.userIds)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenApiPlaygroundOpenApplyJoinSpaceRequest? {
            if (json == null) return null
            return OpenApiPlaygroundOpenApplyJoinSpaceRequest(
                workspaceId = readString(json.fields["workspace_id"]),
                userIds = readList(json.fields["user_ids"]) { readString(it) },
            )
        }
    }
}
