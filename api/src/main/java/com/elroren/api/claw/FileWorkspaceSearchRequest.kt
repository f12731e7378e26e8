/*
 * Converts a workspace search query between its wire object and a Kotlin value, with fromJson and
 * toJson using the same seven keys, the tab resolved through FileWorkspaceSearchTab, and paging
 * carried by page_size and page_token.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class FileWorkspaceSearchRequest(
    val keyword: String? = null,
    val tab: FileWorkspaceSearchTab? = null,
    val pageSize: Double? = null,
    val pageToken: String? = null,
    val sessionId: String? = null,
    val clawId: String? = null,
    val projectId: String? = null
) : com.elroren.api.BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileWorkspaceSearchRequest? {
            if (json == null) return null
            return FileWorkspaceSearchRequest(
                keyword = json.fields["keyword"].readString(),
                tab = FileWorkspaceSearchTab.fromJson(json.fields["tab"]),
                pageSize = json.fields["page_size"].readDouble(),
                pageToken = json.fields["page_token"].readString(),
                sessionId = json.fields["session_id"].readInt64(),
                clawId = json.fields["claw_id"].readString(),
                projectId = json.fields["project_id"].readInt64()
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "keyword" to this.keyword.bamValueOrNull(),
        "tab" to this.tab.bamValueOrNull(),
        "page_size" to this.pageSize.bamValueOrNull(),
        "page_token" to this.pageToken.bamValueOrNull(),
        "session_id" to this.sessionId.bamInt64NumberOrNull(),
        "claw_id" to this.clawId.bamValueOrNull(),
        "project_id" to this.projectId.bamInt64NumberOrNull()
    )
}
