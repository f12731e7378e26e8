/*
 * Holds the result of an API update, a code and a message, and converts it to and from a BAM
 * object under the keys code and msg.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DeveloperApiUpdateAPIResponse(
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * code is written with bamInt64NumberOrNull and read back with readInt64, while msg uses the
     * generic helpers.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),

    )

    companion object {
        // A null input object yields null, and the arguments follow constructor order.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiUpdateAPIResponse? =
            json?.let {
                DeveloperApiUpdateAPIResponse(
                    readInt64(it.fields["code"]),
                    readString(it.fields["msg"]),

                )
            }
    }
}
