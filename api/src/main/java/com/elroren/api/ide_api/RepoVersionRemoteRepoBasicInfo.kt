/*
 * Describes a remote repository by its authorisation id, names and URLs, and maps it to and from a
 * BamValue object with snake_case keys. The authorisation id is held in Kotlin as a String but
 * crosses the wire through the int64 read and write helpers. The other fields are plain strings.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * 远程仓库基本信息
 */
data class RepoVersionRemoteRepoBasicInfo(
    /** 远程仓库授权id */
    val integrationId: String? = null,
    /** 仓库名 */
    val name: String? = null,
    /** 仓库全名 */
    val fullName: String? = null,
    /** clone url */
    val cloneUrl: String? = null,
    /** 仓库主页 */
    val htmlUrl: String? = null
) : BamJsonSerializable {
    companion object {
        /**
         * A null object gives null. The snake_case keys integration_id, full_name, clone_url and
         * html_url must match the incoming fields exactly, or those properties stay null.
         */
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionRemoteRepoBasicInfo? {
            if (json == null) return null
            return RepoVersionRemoteRepoBasicInfo(
                integrationId = json.fields["integration_id"].readInt64(),
                name = json.fields["name"].readString(),
                fullName = json.fields["full_name"].readString(),
                cloneUrl = json.fields["clone_url"].readString(),
                htmlUrl = json.fields["html_url"].readString()
            )
        }
    }

    /**
     * The same snake_case keys are used as in fromJson, and integrationId is written back through
     * the int64 number helper so it round-trips in the form it was read.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "integration_id" to integrationId.bamInt64NumberOrNull(),
        "name" to name.bamValueOrNull(),
        "full_name" to fullName.bamValueOrNull(),
        "clone_url" to cloneUrl.bamValueOrNull(),
        "html_url" to htmlUrl.bamValueOrNull()
    )
}
