/*
 * Converts a protection stats object to and from JSON, using the key today_blocked_count in both
 * fromJson and toJson.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class CommonDeployProtectionStats(
        /**
         * 今日封禁数量
         */
        val todayBlockedCount: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CommonDeployProtectionStats? {
            return json?.let {
                CommonDeployProtectionStats(
                        todayBlockedCount = it.fields["today_blocked_count"].readInt64(),
                )
            }
        }
    }

    /**
     * The count is held as a String, but it is read with readInt64 and written with
     * bamInt64NumberOrNull, so on the wire it is a 64-bit integer rather than text.
     */
    override fun toJson(): BamValue.ObjectValue =
            bamObject(
                    "today_blocked_count" to bamInt64NumberOrNull(todayBlockedCount)
            )
}
