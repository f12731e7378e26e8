/*
 * Holds the quota totals and cloud instance status found in a quota response's data object, and
 * converts them to and from the shared JSON value tree.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class CozeAgentGetCloudAgentQuotaData(
    val total: String? = null, // 总额度
    val used: String? = null, // 已使用额度
    val remaining: String? = null, // 剩余额度
    val status: String? = null,// 云端实例状态
) : BamJsonSerializable {
    /**
     * The three counts are kept as strings but written as 64-bit number values, and fromJson reads
     * them back with readInt64, so a key or type change must be made in both methods.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "total" to bamInt64NumberOrNull(total),
        "used" to bamInt64NumberOrNull(used),
        "remaining" to bamInt64NumberOrNull(remaining),
        "status" to bamValueOrNull(status),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentGetCloudAgentQuotaData? = json?.let {
            CozeAgentGetCloudAgentQuotaData(
                total = it.fields["total"].readInt64(),
                used = it.fields["used"].readInt64(),
                remaining = it.fields["remaining"].readInt64(),
                status = it.fields["status"].readString(),
            )
        }
    }
}
