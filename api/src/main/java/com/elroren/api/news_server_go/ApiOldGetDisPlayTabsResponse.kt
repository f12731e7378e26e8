/*
 * Converts the tabs response to and from a JSON object tree. toJson writes code, message and tabs
 * under keys of the same names, and fromJson reads them back. Each element of the tabs list is
 * decoded as an object through TabTab.fromJson.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class ApiOldGetDisPlayTabsResponse(
    public val code: Double? = null,
    public val message: String? = null,
    public val tabs: List<TabTab>? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
        "tabs" to tabs.bamValueOrNull(),
    )

    public companion object {
        // A null object yields a null response rather than a response whose fields are all empty.
        public fun fromJson(json: BamValue.ObjectValue?): ApiOldGetDisPlayTabsResponse? {
            if (json == null) return null
            return ApiOldGetDisPlayTabsResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                tabs = readList(json.fields["tabs"]) { item ->
                    readObject(item) { obj -> TabTab.fromJson(obj) }
                },
            )
        }
    }
}
