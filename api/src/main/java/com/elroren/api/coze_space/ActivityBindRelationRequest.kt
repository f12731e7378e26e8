/*
 * Holds the invitation code sent to bind an invite activity, and maps it to and from a BamValue
 * object under the single key "code".
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 绑定邀请活动
 */
public data class ActivityBindRelationRequest(
    /**
     * 邀请码
     */
    val code: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to (code ?: null).bamValueOrNull(),
    )

    public companion object {
        // Returns null only for a null input. Any other object yields an instance, even one
        // without "code", and its code is whatever readString gives.
        public fun fromJson(json: BamValue.ObjectValue?): ActivityBindRelationRequest? {
            if (json == null) {
                return null
            }

            return ActivityBindRelationRequest(
                code = json.fields["code"].readString(),
            )
        }
    }
}
