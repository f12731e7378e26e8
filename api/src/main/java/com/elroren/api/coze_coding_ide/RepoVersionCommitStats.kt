/*
 * Holds a commit's added-line, deleted-line and file counts, and converts them to and from a
 * BamValue object under the keys Additions, Deletions and Total. RepoVersionCommit.fromJson builds
 * it from its Stats field.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

/**
 * The counts are Double rather than an integer type and are read with readDouble, so a whole count
 * such as 12 is held as 12.0.
 */
data class RepoVersionCommitStats(
    /**
     * 增加的行数
     */
    val additions: Double? = null,
    /**
     * 删除的行数
     */
    val deletions: Double? = null,
    /**
     * 总文件数
     */
    val total: Double? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Additions" to bamValueOrNull(additions),
        "Deletions" to bamValueOrNull(deletions),
        "Total" to bamValueOrNull(total)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionCommitStats? {
            if (json == null) return null
            return RepoVersionCommitStats(
                additions = readDouble(json.fields["Additions"]),
                deletions = readDouble(json.fields["Deletions"]),
                total = readDouble(json.fields["Total"])
            )
        }
    }
}
