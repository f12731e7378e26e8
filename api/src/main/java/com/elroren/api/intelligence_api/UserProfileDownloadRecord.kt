/*
 * Describes one user profile download request: when it was made, the file link and its
 * UserProfileDownloadStatus. toJson and fromJson map these to the request_time, url and status
 * keys.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class UserProfileDownloadRecord(
    // 请求时间
    val requestTime: String? = null,
    // 文件链接
    val url: String? = null,
    // 文件状态
    val status: UserProfileDownloadStatus? = null,
) : BamJsonSerializable {
    /**
     * requestTime is a String in Kotlin but goes out through bamInt64NumberOrNull and comes back
     * through readInt64, so on the wire it is an int64 number.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "request_time" to requestTime.bamInt64NumberOrNull(),
        "url" to url.bamValueOrNull(),
        "status" to status.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): UserProfileDownloadRecord? {
            if (json == null) return null
            // status is decoded by UserProfileDownloadStatus.fromJson from the raw field value.
            return UserProfileDownloadRecord(
                requestTime = json.fields["request_time"].readInt64(),
                url = json.fields["url"].readString(),
                status = UserProfileDownloadStatus.fromJson(json.fields["status"]),
            )
        }
    }
}
