/*
 * Models the answer to an affected-items check: a flag with the affected items, a separate flag
 * with git-node items, and the usual code and message. toJson writes each field under its
 * snake_case key, and fromJson reads the same keys back, building list elements with
 * FileDriveAffectedItem.fromJson and FileDriveGitNodeItem.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class FileDriveCheckAffectedResponse(
    val affected: Boolean? = null,
    val items: List<FileDriveAffectedItem>? = null,
    val hasGitNodes: Boolean? = null,
    val gitItems: List<FileDriveGitNodeItem>? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    /**
     * These keys must match the ones read in fromJson; renaming has_git_nodes or git_items on one
     * side only would break the round trip for those fields.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "affected" to bamValueOrNull(affected),
        "items" to bamValueOrNull(items),
        "has_git_nodes" to bamValueOrNull(hasGitNodes),
        "git_items" to bamValueOrNull(gitItems),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileDriveCheckAffectedResponse? =
            json?.let {
                FileDriveCheckAffectedResponse(
                    affected = readBoolean(it.fields["affected"]),
                    items = readList(it.fields["items"]) { v -> readObject(v, FileDriveAffectedItem::fromJson) },
                    hasGitNodes = readBoolean(it.fields["has_git_nodes"]),
                    gitItems = readList(it.fields["git_items"]) { v -> readObject(v, FileDriveGitNodeItem::fromJson) },
                    code = readDouble(it.fields["code"]),
                    msg = readString(it.fields["msg"])
                )
            }
    }
}
