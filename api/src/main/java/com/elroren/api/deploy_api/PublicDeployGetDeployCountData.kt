/*
 * Carries the number of successful deployments and an unlimited flag, converting both to and from
 * BamValue under the success_count and is_unlimit keys.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64

data class PublicDeployGetDeployCountData(
    /** 成功部署的数量 */
    val successCount: String? = null,
    /** 是否不限数量 */
    val isUnlimit: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // successCount is a String in Kotlin but is written as a 64-bit number through
        // bamInt64NumberOrNull and read back with readInt64, so its wire form is numeric while
        // callers see text.
        return bamObject(
            "success_count" to bamInt64NumberOrNull(successCount),
            "is_unlimit" to bamValueOrNull(isUnlimit)
        )
    }


    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployGetDeployCountData? {
            if (json == null) return null
            return PublicDeployGetDeployCountData(
                successCount = readInt64(json.fields["success_count"]),
                isUnlimit = readBoolean(json.fields["is_unlimit"])
            )
        }
    }
}
