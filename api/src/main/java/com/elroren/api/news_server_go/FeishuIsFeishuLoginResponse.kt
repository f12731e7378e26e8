/*
 * Decodes the login-check reply into a code, a message and a nested object under the data key.
 * fromJson gives null only when passed null, and readObject builds the nested value through
 * FeishuFeishuIsLoginData.fromJson.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class FeishuIsFeishuLoginResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: FeishuFeishuIsLoginData? = null
) : BamJsonSerializable {
    /**
     * The data key written here must match the one read in fromJson, or the nested login data is
     * dropped when the object is read back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data)
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FeishuIsFeishuLoginResponse? = json?.let { source ->
            FeishuIsFeishuLoginResponse(
                code = readDouble(source.fields["code"]),
                message = readString(source.fields["message"]),
                data = readObject(source.fields["data"], { value -> FeishuFeishuIsLoginData.fromJson(value) })
            )
        }
    }
}
