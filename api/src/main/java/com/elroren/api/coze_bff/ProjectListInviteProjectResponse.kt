/*
 * Envelope for the invite-project list reply: an optional nested data object, numeric code and
 * message, using the keys "data", "code" and "msg" in both directions. fromJson hands the nested
 * object to ProjectListInviteProjectData.fromJson, so the items list is parsed in the same pass.
 */
package com.elroren.api.coze_bff

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectListInviteProjectResponse(
    public val data: ProjectListInviteProjectData? = null,
    public val code: Double? = null,
    public val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to data.bamValueOrNull(),
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull()
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ProjectListInviteProjectResponse? = json?.let {
            ProjectListInviteProjectResponse(
                data = it.fields["data"].readObject { child -> ProjectListInviteProjectData.fromJson(child) },
                code = it.fields["code"].readDouble(),
                msg = it.fields["msg"].readString(),
            )
        }
    }
}
