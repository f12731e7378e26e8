/*
 * Carries an invitation code and maps it to and from a BamValue object under the key "code", the
 * same key ActivityBindRelationRequest uses.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class ActivityGetInviteCodeData(
    /**
     * 邀请码
     */
    val code: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to (code ?: null).bamValueOrNull(),
    )

    public companion object {
        // A null object gives null. Otherwise an instance is always built, even if "code" is
        // absent.
        public fun fromJson(json: BamValue.ObjectValue?): ActivityGetInviteCodeData? {
            if (json == null) {
                return null
            }

            return ActivityGetInviteCodeData(
                code = json.fields["code"].readString(),
            )
        }
    }
}
