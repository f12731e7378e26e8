/*
 * Converts between a JSON object and an optional list of ProjectInvitedProjectItem stored under
 * "items". On reading, each element is parsed through readObject and the item type's own fromJson.
 * On writing, the list goes back under the same key.
 */
package com.elroren.api.coze_bff

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class ProjectListInviteProjectData(
    public val items: List<ProjectInvitedProjectItem>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "items" to items.bamValueOrNull()
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ProjectListInviteProjectData? = json?.let {
            ProjectListInviteProjectData(
                items = it.fields["items"].readList { value -> value.readObject { child -> ProjectInvitedProjectItem.fromJson(child) } },
            )
        }
    }
}
