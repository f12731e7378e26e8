/*
 * Holds the result of a bot market submission as a result_code and a msg, converted to and from a
 * wire object.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DeveloperApiSubmitBotMarketResult(
    val resultCode: String? = null,
    val msg: String? = null
) : BamJsonSerializable {
    companion object {
        /**
         * result_code is read through readInt64 into a String, so the integer is carried as text
         * and written back through bamInt64NumberOrNull, while msg stays a plain string.
         */
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiSubmitBotMarketResult? = json?.let {
            DeveloperApiSubmitBotMarketResult(
                it.fields["result_code"].readInt64(),
                it.fields["msg"].readString()
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject("result_code" to resultCode.bamInt64NumberOrNull(), "msg" to msg.bamValueOrNull())
}
