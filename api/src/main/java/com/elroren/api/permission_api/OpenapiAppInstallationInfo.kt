/*
 * Describes one app installation (owner, id, name, permission strings and installation status) and
 * converts it to and from a BamValue object. Nested values use their own converters: the owner is
 * read through readObject with OpenapiAppOwnerInfo.fromJson. The status is read by
 * OpenapiInstallationStatus.fromJson.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class OpenapiAppInstallationInfo(
    public val appOwner: OpenapiAppOwnerInfo? = null,
    public val appId: String? = null,
    public val appName: String? = null,
    public val permissionList: List<String>? = null,
    public val installationStatus: OpenapiInstallationStatus? = null,
) : BamJsonSerializable {
    /**
     * These keys mirror those read in fromJson, so renaming one on only one side breaks the round
     * trip.
     */
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "app_owner" to bamValueOrNull(appOwner),
        "app_id" to bamValueOrNull(appId),
        "app_name" to bamValueOrNull(appName),
        "permission_list" to bamValueOrNull(permissionList),
        "installation_status" to bamValueOrNull(installationStatus),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): OpenapiAppInstallationInfo? = json?.let {
            // A null json yields null. installationStatus is passed the raw field with no
            // readObject wrapper, so its converter handles the field's shape itself.
            OpenapiAppInstallationInfo(
                appOwner = readObject(it.fields["app_owner"]) { objectValue -> OpenapiAppOwnerInfo.fromJson(objectValue) },
                appId = readString(it.fields["app_id"]),
                appName = readString(it.fields["app_name"]),
                permissionList = readList(it.fields["permission_list"]) { listValue -> readString(listValue) },
                installationStatus = OpenapiInstallationStatus.fromJson(it.fields["installation_status"]),
            )
        }
    }
}
