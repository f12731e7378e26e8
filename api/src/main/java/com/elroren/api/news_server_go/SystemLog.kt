/*
 * Models one logged request, with ids, timestamp, route, response and request body, app version
 * and environment, and converts it to and from a BamValue object under snake_case keys. Every
 * field is a nullable String, but four of them travel as int64 numbers.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class SystemLog(
    val logId: String? = null,
    val userId: String? = null,
    val deviceId: String? = null,
    val time: String? = null,
    val path: String? = null,
    val method: String? = null,
    val host: String? = null,
    val respCode: String? = null,
    val respMsg: String? = null,
    val reqBody: String? = null,
    val appVersion: String? = null,
    val env: String? = null
) : BamJsonSerializable {
    /**
     * user_id, device_id, time and resp_code go through bamInt64NumberOrNull instead of
     * bamValueOrNull, so a change to their field type must update both this map and the readInt64
     * calls in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "log_id" to bamValueOrNull(logId),
        "user_id" to bamInt64NumberOrNull(userId),
        "device_id" to bamInt64NumberOrNull(deviceId),
        "time" to bamInt64NumberOrNull(time),
        "path" to bamValueOrNull(path),
        "method" to bamValueOrNull(method),
        "host" to bamValueOrNull(host),
        "resp_code" to bamInt64NumberOrNull(respCode),
        "resp_msg" to bamValueOrNull(respMsg),
        "req_body" to bamValueOrNull(reqBody),
        "app_version" to bamValueOrNull(appVersion),
        "env" to bamValueOrNull(env)
    )

    companion object {
        // The twelve arguments are positional and must follow the constructor order; readInt64
        // returns the string form here, matching the String fields.
        fun fromJson(json: BamValue.ObjectValue?): SystemLog? = json?.let {
            SystemLog(
                readString(it.fields["log_id"]),
                readInt64(it.fields["user_id"]),
                readInt64(it.fields["device_id"]),
                readInt64(it.fields["time"]),
                readString(it.fields["path"]),
                readString(it.fields["method"]),
                readString(it.fields["host"]),
                readInt64(it.fields["resp_code"]),
                readString(it.fields["resp_msg"]),
                readString(it.fields["req_body"]),
                readString(it.fields["app_version"]),
                readString(it.fields["env"])
            )
        }
    }
}
