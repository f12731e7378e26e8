/*
 * Models the request for adding members to a workspace and converts it to and from a BamValue
 * object. toJson writes workspaceId under workspace_id and users under users. The companion
 * fromJson reads the same keys back and builds each users entry through
 * OpenApiPlaygroundOpenSpaceMember.fromJson.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

 data class OpenApiPlaygroundOpenAddSpaceMemberRequest (
    public val workspaceId:String? = null,
    public val users:List<OpenApiPlaygroundOpenSpaceMember>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "workspace_id" to bamValueOrNull(this.workspaceId),
            "users" to bamValueOrNull(this.users)
        )
    }

    companion object {
        /**
         * A null input gives a null result rather than a request with every field null.
         */
        fun fromJson(json: BamValue.ObjectValue?): OpenApiPlaygroundOpenAddSpaceMemberRequest? {
            if (json == null) return null
            return OpenApiPlaygroundOpenAddSpaceMemberRequest(
                workspaceId = readString(json.fields["workspace_id"]),
                users = readList(json.fields["users"]) { readObject(it) { OpenApiPlaygroundOpenSpaceMember.fromJson(it) } },
            )
        }
    }
}
