/*
 * Reply listing worktree views along with a numeric code and a message. toJson writes the list,
 * code and msg under their keys. fromJson rebuilds the list by handing each element to
 * WorktreeWorktreeView's own parser, so nested views follow that type's field rules.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class WorktreeListWorktreesResponse(
    public val worktrees: List<WorktreeWorktreeView>? = null,
    public val code: Double? = null,
    public val msg: String? = null
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "worktrees" to bamValueOrNull(this.worktrees),
        "code" to bamValueOrNull(this.code),
        "msg" to bamValueOrNull(this.msg)
    )

    public companion object {
        // A null object yields null; the list, code and msg are each read independently from their
        // keys.
        public fun fromJson(json: BamValue.ObjectValue?): WorktreeListWorktreesResponse? {
            if (json == null) {
                return null
            }

            return WorktreeListWorktreesResponse(
                worktrees = readList(json.fields["worktrees"]) { value -> value.let { readObject(it) { value -> WorktreeWorktreeView.fromJson(value) } } },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
