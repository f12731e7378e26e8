/*
 * Models the reply to binding an invite activity: a code and a message, converted to and from a
 * BamValue object keyed "code" and "msg".
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * 绑定邀请活动
 */
public data class ActivityBindRelationResponse(
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * The code is a String in Kotlin but is written with bamInt64NumberOrNull and read back with
     * readInt64. If its type changes, this method and fromJson must change together.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to (code ?: null).bamInt64NumberOrNull(),
        "msg" to (msg ?: null).bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ActivityBindRelationResponse? {
            if (json == null) {
                return null
            }

            return ActivityBindRelationResponse(
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
            )
        }
    }
}
