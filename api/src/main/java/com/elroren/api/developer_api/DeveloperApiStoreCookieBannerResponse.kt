/*
 * Holds the code and message reply from the cookie banner store call, converted to and from a wire
 * object with the keys code and msg.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DeveloperApiStoreCookieBannerResponse(
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {
    companion object {
        /**
         * code is read with readInt64 but typed String, so the integer is carried as text; toJson
         * writes it through bamInt64NumberOrNull, so reading and writing use the same int64
         * handling.
         */
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiStoreCookieBannerResponse? = json?.let {
            DeveloperApiStoreCookieBannerResponse(
                it.fields["code"].readInt64(),
                it.fields["msg"].readString()
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject("code" to code.bamInt64NumberOrNull(), "msg" to msg.bamValueOrNull())
}
