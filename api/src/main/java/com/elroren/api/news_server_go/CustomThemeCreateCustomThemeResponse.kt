/*
 * Holds the reply to a create-theme call: the created theme, a numeric business status code and a
 * status message. toJson writes the three fields under keys with the same names. fromJson reads
 * them back and passes the nested "theme" object to CustomThemeCustomTheme.fromJson through
 * readObject.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * @property theme 自定义主题对象
 * @property code 业务状态码
 * @property message 状态信息
 */
public data class CustomThemeCreateCustomThemeResponse(
    val theme: CustomThemeCustomTheme? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "theme" to bamValueOrNull(theme),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    public companion object {
        // code is read as a Double, so an integer status such as 0 becomes 0.0 when printed or
        // compared as text.
        public fun fromJson(json: BamValue.ObjectValue?): CustomThemeCreateCustomThemeResponse? = json?.let { value ->
            CustomThemeCreateCustomThemeResponse(
                readObject(value.fields["theme"]) { it: BamValue.ObjectValue ->
                    CustomThemeCustomTheme.fromJson(it)
                },
                readDouble(value.fields["code"]),
                readString(value.fields["message"]),
            )
        }
    }
}
