/*
 * Maps a customer-list response between this data class and a BamValue object tree. toJson writes
 * the code, msg and data keys, and fromJson reads the same keys back, handing the nested data
 * object to MarketEnterpriseCustomerResponseData.fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 企业客户列表响应结构
 * 
 * @param code 返回码
 * @param msg 返回码信息
 * @param data 返回数据
 */
data class MarketEnterpriseCustomerResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: MarketEnterpriseCustomerResponseData? = null
) : BamJsonSerializable {
    /**
     * code is a String in Kotlin but is written as a 64-bit integer number, and fromJson reads it
     * back with readInt64, so both directions must change together.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MarketEnterpriseCustomerResponse? =
            json?.let {
                MarketEnterpriseCustomerResponse(
                    readInt64(json.fields["code"]),
                    readString(json.fields["msg"]),
                    readObject(json.fields["data"]) { MarketEnterpriseCustomerResponseData.fromJson(it) }
                )
            }
    }
}
