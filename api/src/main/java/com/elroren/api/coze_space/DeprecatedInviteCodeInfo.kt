/*
 * Describes one invite code with its text, its status as a DeprecatedInviteCodeStatus and its
 * activation time, converted to and from a BamValue object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DeprecatedInviteCodeInfo(
    val code: String? = null,
    val status: DeprecatedInviteCodeStatus? = null,
    val activateTime: String? = null,
) : BamJsonSerializable {
    /**
     * activateTime is held as a String yet written through the int64 helper, matching readInt64 in
     * fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "status" to bamValueOrNull(status),
        "activate_time" to bamInt64NumberOrNull(activateTime),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeprecatedInviteCodeInfo? = json?.let {
            DeprecatedInviteCodeInfo(
                code = readString(it.fields["code"]),
                status = DeprecatedInviteCodeStatus.fromJson(it.fields["status"]),
                activateTime = readInt64(it.fields["activate_time"]),
            )
        }
    }
}
