/*
 * Wraps a result code and a message, and converts them to and from a BamValue object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class UserAddUserAuthorizationResponse(
    @get:JvmName("getCode") public val code: String? = null,
    @get:JvmName("getMsg") public val msg: String? = null,
) : BamJsonSerializable {
    /**
     * code is a String in Kotlin but goes out through bamInt64NumberOrNull and comes back through
     * readInt64, so on the wire it is treated as a 64-bit integer while Kotlin code keeps it as
     * text.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): UserAddUserAuthorizationResponse? = json?.let {
            UserAddUserAuthorizationResponse(
                code = it.fields["code"].readInt64(),
                msg = it.fields["msg"].readString(),
            )
        }
    }
}
