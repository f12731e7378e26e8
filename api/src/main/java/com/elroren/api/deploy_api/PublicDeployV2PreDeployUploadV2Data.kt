/*
 * Moves one pre-deploy upload record between Kotlin properties and a BamValue object: toJson
 * writes each property under a snake_case key, and the companion fromJson reads those same keys
 * back, so any renamed or added key must change in both places.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readString

data class PublicDeployV2PreDeployUploadV2Data(
    val appId: String? = null,
    val deployHistoryId: String? = null,
    val version: String? = null,
    val status: CommonDeployDeployStatus? = null,
    val uploadUrl: String? = null,
    val requiredHeaders: Map<String, BamValue>? = null,
    val expiresAt: String? = null,
    val uploadReceipt: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "app_id" to bamValueOrNull(appId),
        "deploy_history_id" to bamInt64NumberOrNull(deployHistoryId),
        "version" to bamInt64NumberOrNull(version),
        "status" to bamValueOrNull(status),
        "upload_url" to bamValueOrNull(uploadUrl),
        "required_headers" to bamValueOrNull(requiredHeaders),
        "expires_at" to bamInt64NumberOrNull(expiresAt),
        "upload_receipt" to bamValueOrNull(uploadReceipt),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployV2PreDeployUploadV2Data? {
            // A null object gives null, not an instance with every field null.
            if (json == null) return null
            return PublicDeployV2PreDeployUploadV2Data(
                appId = readString(json.fields["app_id"]),
                deployHistoryId = readInt64(json.fields["deploy_history_id"]),
                version = readInt64(json.fields["version"]),
                status = CommonDeployDeployStatus.fromJson(json.fields["status"]),
                uploadUrl = readString(json.fields["upload_url"]),
                requiredHeaders = readJsonObject(json.fields["required_headers"]),
                expiresAt = readInt64(json.fields["expires_at"]),
                uploadReceipt = readString(json.fields["upload_receipt"]),
            )
        }
    }
}
