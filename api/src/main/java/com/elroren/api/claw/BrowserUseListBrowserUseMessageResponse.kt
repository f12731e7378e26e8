/*
 * Reply carrying an optional list of browser-use messages, stored under the "messages" key and
 * decoded element by element.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class BrowserUseListBrowserUseMessageResponse(
    val messages: List<CommonComputerBrowserUseMessage>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "messages" to bamValueOrNull(messages),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BrowserUseListBrowserUseMessageResponse? {
            if (json == null) return null
            return BrowserUseListBrowserUseMessageResponse(
            messages = readList(json.fields["messages"]) { item -> readObject(item) { CommonComputerBrowserUseMessage.fromJson(it) } },
            )
        }
    }
}
