/*
 * An empty config request: toJson gives an object with no fields, and fromJson ignores the
 * content, returning a new instance for any non-null object and null for null.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

public class CustomThemeCustomThemeConfigRequest() : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(
        emptyMap(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): CustomThemeCustomThemeConfigRequest? = json?.let { _ ->
            CustomThemeCustomThemeConfigRequest()
        }
    }
}
