/*
 * Carries a worktree search result: a list of worktree views plus a numeric code and a message.
 * These are written to and read from the keys worktrees, code and msg.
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

/** 响应体: 搜索 worktree */
data class WorktreeSearchWorktreesResponse(
    /** worktree 列表 */
    val worktrees: List<WorktreeWorktreeView>? = null,
    /** 响应代码 */
    val code: Double? = null,
    /** 响应消息 */
    val msg: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "worktrees" to bamValueOrNull(worktrees),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {

        // A null object gives a null response. Each element of worktrees is read as an object and
        // parsed by WorktreeWorktreeView.fromJson, and code stays a Double, as readDouble returns.
        fun fromJson(json: BamValue.ObjectValue?): WorktreeSearchWorktreesResponse? = json?.let {
            WorktreeSearchWorktreesResponse(
                worktrees = it.fields["worktrees"].readList { v -> v.readObject { WorktreeWorktreeView.fromJson(it) } },
                code = it.fields["code"].readDouble(),
                msg = it.fields["msg"].readString(),
            )
        }
    }
}
