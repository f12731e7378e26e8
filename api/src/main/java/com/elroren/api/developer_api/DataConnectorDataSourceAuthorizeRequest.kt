/*
 * Holds the code and state pair sent to authorize a data connector data source, and converts it to
 * and from a BamValue object. toJson and fromJson use the same two keys, so a value written by one
 * reads back equal through the other.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DataConnectorDataSourceAuthorizeRequest(
    /**
     * code
     */
    val code: String? = null,
    /**
     * 状态
     */
    val state: String? = null
) : BamJsonSerializable {
    /**
     * Each field goes through bamValueOrNull, so a null property is passed to that helper instead
     * of being dropped here.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "state" to bamValueOrNull(state)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DataConnectorDataSourceAuthorizeRequest? = json?.let { root ->
            DataConnectorDataSourceAuthorizeRequest(
                code = readString(root.fields["code"]),
                state = readString(root.fields["state"])
            )
        }
    }
}
