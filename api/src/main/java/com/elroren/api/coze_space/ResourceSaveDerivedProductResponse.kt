/*
 * Models the reply to saving a derived product. It holds only a status code and a message, and
 * converts them to and from BamValue under the keys code and msg.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ResourceSaveDerivedProductResponse(
    /**
     * 状态码。
     */
    val code: String? = null,

    /**
     * 状态信息
     */
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(this.code),
        "msg" to bamValueOrNull(this.msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceSaveDerivedProductResponse? {
            if (json == null) return null
            return ResourceSaveDerivedProductResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
