/*
 * Holds the code and message returned when a data connector data source is authorized, and
 * converts it to and from a BamValue object. The two fields are written and read under the same
 * keys, "code" and "msg".
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DataConnectorDataSourceAuthorizeResponse(
    /**
     * code
     */
    val code: String? = null,
    /**
     * 消息
     */
    val msg: String? = null
) : BamJsonSerializable {
    /**
     * code goes through the int64 helpers on both sides (bamInt64NumberOrNull here, readInt64 in
     * fromJson), while msg uses the plain string helpers.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DataConnectorDataSourceAuthorizeResponse? = json?.let { root ->
            DataConnectorDataSourceAuthorizeResponse(
                code = readInt64(root.fields["code"]),
                msg = readString(root.fields["msg"])
            )
        }
    }
}
