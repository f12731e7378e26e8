/*
 * Gson-mapped key creation log record with snake_case JSON names that adds device details: model,
 * brand, an integer SDK version, displayed OS version and device ID. Every field defaults to zero
 * or empty.
 */
package com.bytedance.android.sdk.bdticketguard

import com.google.gson.annotations.SerializedName

class KeyCreateLogEntryTee(
    @SerializedName("create_time")
    override var createTime: Long = 0,

    @SerializedName("create_reason")
    override var createReason: String = "",

    @SerializedName("pub_key")
    override var publicKey: String = "",

    @SerializedName("model")
    var model: String = "",

    @SerializedName("brand")
    var brand: String = "",

    @SerializedName("sdk_version")
    var sdkVersion: Int = 0,

    @SerializedName("display_os_version")
    var displayOsVersion: String = "",

    @SerializedName("device_id")
    var deviceId: String = ""
) : KeyCreateLogEntry() {

}
