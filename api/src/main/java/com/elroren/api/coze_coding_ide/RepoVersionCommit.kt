/*
 * Carries one commit's metadata as a data class with nullable fields, and converts it to and from
 * a BamValue object. toJson writes each property under a PascalCase key, and fromJson reads those
 * same keys back, so the two key lists must stay in step for a round trip to keep every field.
 * Nested values are handed off: parent IDs go through readList with readString for each element,
 * and stats go to RepoVersionCommitStats.fromJson. Both dates stay raw strings with no parsing.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so callers can build a partial commit by naming only the fields
 * they have.
 */
data class RepoVersionCommit(
    /**
     * commit_id
     */
    val iD: String? = null,
    /**
     * 仓库默认缩写后的 commit_id
     */
    val shortID: String? = null,
    /**
     * commit 信息的 title
     */
    val title: String? = null,
    /**
     * 提交人的用户名
     */
    val committerName: String? = null,
    /**
     * 提交人的 uid
     */
    val committerUID: String? = null,
    /**
     * 提交人邮箱
     */
    val committerEmail: String? = null,
    /**
     * 提交 commit 的时间
     */
    val committedDate: String? = null,
    /**
     * 创建 commit 的时间
     */
    val createdAt: String? = null,
    /**
     * commit 的完整信息
     */
    val message: String? = null,
    /**
     * commit 的 parent 的列表
     */
    val parentIDs: List<String>? = null,
    /**
     * commit 中变更部分文件的统计
     */
    val stats: RepoVersionCommitStats? = null,
    /**
     * commit 历史以及之前是否进行过恢复操作
     */
    val hasRestored: Boolean? = null,
    /**
     * 当前是否是此次恢复产生的新版本：若为 true，则表示当前为恢复操作产生的新版本；若为
     *  false，则表示当前为非恢复历史，即普通版本（非恢复操作生成）
     */
    val isRestoreCommit: Boolean? = null
) : BamJsonSerializable {
    /**
     * Wire keys differ from the property names in case, for example iD is written as "ID" and
     * parentIDs as "ParentIDs". fromJson expects exactly these spellings.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "ID" to bamValueOrNull(iD),
        "ShortID" to bamValueOrNull(shortID),
        "Title" to bamValueOrNull(title),
        "CommitterName" to bamValueOrNull(committerName),
        "CommitterUID" to bamValueOrNull(committerUID),
        "CommitterEmail" to bamValueOrNull(committerEmail),
        "CommittedDate" to bamValueOrNull(committedDate),
        "CreatedAt" to bamValueOrNull(createdAt),
        "Message" to bamValueOrNull(message),
        "ParentIDs" to bamValueOrNull(parentIDs),
        "Stats" to bamValueOrNull(stats),
        "HasRestored" to bamValueOrNull(hasRestored),
        "IsRestoreCommit" to bamValueOrNull(isRestoreCommit)
    )

    companion object {
        // Nested decoding is delegated, so a change to the stats format belongs in
        // RepoVersionCommitStats rather than here.
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionCommit? {
            // A null input gives null rather than an empty commit, so this can be applied directly
            // to an optional nested field.
            if (json == null) return null
            return RepoVersionCommit(
                iD = readString(json.fields["ID"]),
                shortID = readString(json.fields["ShortID"]),
                title = readString(json.fields["Title"]),
                committerName = readString(json.fields["CommitterName"]),
                committerUID = readString(json.fields["CommitterUID"]),
                committerEmail = readString(json.fields["CommitterEmail"]),
                committedDate = readString(json.fields["CommittedDate"]),
                createdAt = readString(json.fields["CreatedAt"]),
                message = readString(json.fields["Message"]),
                parentIDs = readList(json.fields["ParentIDs"]) { readString(it) },
                stats = readObject(json.fields["Stats"]) { RepoVersionCommitStats.fromJson(it) },
                hasRestored = readBoolean(json.fields["HasRestored"]),
                isRestoreCommit = readBoolean(json.fields["IsRestoreCommit"])
            )
        }
    }
}
