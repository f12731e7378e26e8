/*
 * Holds the five values of a deploy config request and converts them to and from the BamValue
 * object form used across the api package. toJson writes each property under a snake_case key, and
 * fromJson reads the same five keys back. A key renamed in one place must be renamed in the other.
 * project_id is the only value handled as an int64.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * Every property defaults to null, so a caller can set any subset of them.
 */
data class PublicDeployV2GetDeployConfigV2Request(
    val projectId: String? = null,
    val appId: String? = null,
    val commitHash: String? = null,
    val cozeFileContent: String? = null,
    val applicationType: String? = null,
) : BamJsonSerializable {
    /**
     * project_id is written with bamInt64NumberOrNull, unlike the other fields, and fromJson reads
     * it back with readInt64, so projectId stays a String on both sides.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to projectId.bamInt64NumberOrNull(),
        "app_id" to appId.bamValueOrNull(),
        "commit_hash" to commitHash.bamValueOrNull(),
        "coze_file_content" to cozeFileContent.bamValueOrNull(),
        "application_type" to applicationType.bamValueOrNull(),
    )

    companion object {
        // A null json gives a null result, because the safe call skips run entirely.
        fun fromJson(json: BamValue.ObjectValue?) = json?.run {
            PublicDeployV2GetDeployConfigV2Request(
                projectId = fields["project_id"].readInt64(),
                appId = fields["app_id"].readString(),
                commitHash = fields["commit_hash"].readString(),
                cozeFileContent = fields["coze_file_content"].readString(),
                applicationType = fields["application_type"].readString(),
            )
        }
    }
}
