/*
 * Gson-mapped key creation log record with snake_case JSON names that adds free storage space in
 * MiB, which defaults to -1.
 */
package com.bytedance.android.sdk.bdticketguard

import com.google.gson.annotations.SerializedName

class KeyCreateLogEntryRee(
    @SerializedName("create_time")
    override var createTime: Long = 0,

    @SerializedName("create_reason")
    override var createReason: String = "",

    @SerializedName("pub_key")
    override var publicKey: String = "",

    @SerializedName("free_storage_space_mib")
    var freeStorageSpaceMiB: Long = -1,
) : KeyCreateLogEntry() {

}
