/*
 * Holds one download_url value and converts it to and from a BamValue.ObjectValue.
 * PublicDeployDownloadProjectTracesResponse.fromJson calls the companion fromJson to build its
 * data field.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PublicDeployDownloadProjectTracesData(
    val downloadUrl: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "download_url" to bamValueOrNull(this.downloadUrl)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployDownloadProjectTracesData? {
            if (json == null) {
                // A null object gives null, not an instance, so an absent object stays apart from
                // one that lacks download_url.
                return null
            }
            return PublicDeployDownloadProjectTracesData(
                downloadUrl = readString(json.fields["download_url"])
            )
        }
    }
}
