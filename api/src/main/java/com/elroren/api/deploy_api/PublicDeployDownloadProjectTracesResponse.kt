/*
 * Wraps a reply as a numeric code, a msg string and a nested
 * PublicDeployDownloadProjectTracesData, converting to and from BamValue.ObjectValue. fromJson
 * hands the data object to PublicDeployDownloadProjectTracesData.fromJson, so download_url is read
 * by that class.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicDeployDownloadProjectTracesResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: PublicDeployDownloadProjectTracesData? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(this.code),
        "msg" to bamValueOrNull(this.msg),
        "data" to bamValueOrNull(this.data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployDownloadProjectTracesResponse? {
            if (json == null) {
                return null
            }
            return PublicDeployDownloadProjectTracesResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { PublicDeployDownloadProjectTracesData.fromJson(it) }
            )
        }
    }
}
