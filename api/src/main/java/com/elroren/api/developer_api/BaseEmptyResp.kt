/*
 * Reply envelope whose data part is BaseEmptyData, so only code and msg carry content, converted
 * to and from a BamValue object.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class BaseEmptyResp(
    public val code: String? = null,
    public val msg: String? = null,
    public val data: BaseEmptyData? = null
): BamJsonSerializable {
    public companion object {
        /**
         * Returns null only for a null json; code goes through readInt64 although the property is
         * String?, and toJson writes it back with bamInt64NumberOrNull, so the two helpers must
         * stay paired.
         */
        public fun fromJson(json: BamValue.ObjectValue?): BaseEmptyResp? = json?.let {
            BaseEmptyResp(
                code = (it.fields["code"]).readInt64(),
                msg = (it.fields["msg"]).readString(),
                data = (it.fields["data"]).readObject { BaseEmptyData.fromJson(it) }
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to code.bamInt64NumberOrNull(),
            "msg" to msg.bamValueOrNull(),
            "data" to data.bamValueOrNull()
        )
}
