/*
 * Wraps a reply made of a numeric code, a message and a nested data object. It converts to and
 * from a BamValue object under the keys code, msg and data, which both directions must keep in
 * step.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class CreateAppMetaResponse2(
    val code: Double? = null,
    val msg: String? = null,
    val data: OpenapiCreateAppMetaResponseData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(this@CreateAppMetaResponse2.code),
        "msg" to bamValueOrNull(this@CreateAppMetaResponse2.msg),
        "data" to bamValueOrNull(this@CreateAppMetaResponse2.data),
    )

    companion object {
        // Returns null for a null object. Otherwise code is read as a Double, and data goes
        // through readObject, which is handed OpenapiCreateAppMetaResponseData.fromJson to build
        // the nested value.
        fun fromJson(json: BamValue.ObjectValue?): CreateAppMetaResponse2? = json?.let {
            CreateAppMetaResponse2(
            code = readDouble(it.fields["code"]),
            msg = readString(it.fields["msg"]),
            data = readObject(it.fields["data"]) { value -> OpenapiCreateAppMetaResponseData.fromJson(value) },
            )
        }
    }
}
