/*
 * Request for an update check whose two numeric identifiers are kept as Kotlin strings and
 * converted when the object is written or read.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

/**
 * SystemCheckUpdateRequest type declaration
 * @param appId int64 held as String
 * @param appVersionCode int64 held as String
 */
data class SystemCheckUpdateRequest(
    val appId: String? = null,
    val appVersionCode: String? = null,
): BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "app_id" to bamInt64NumberOrNull(appId),
        "app_version_code" to bamInt64NumberOrNull(appVersionCode),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SystemCheckUpdateRequest? = json?.let {
            SystemCheckUpdateRequest(
                appId = readInt64(json.fields["app_id"]),
                appVersionCode = readInt64(json.fields["app_version_code"]),
            )
        }
    }
}
