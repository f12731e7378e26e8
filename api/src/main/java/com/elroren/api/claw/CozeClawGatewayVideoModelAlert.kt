/*
 * Models an alert setting made of one Boolean switch and six text fields, converting it to and
 * from a BamValue object. Each camelCase property maps to a snake_case key, and every constructor
 * argument is nullable with a null default.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

public data class CozeClawGatewayVideoModelAlert(
    val switch: Boolean? = null,
    val storeKey: String? = null,
    val appBanner: String? = null,
    val webBanner: String? = null,
    val title: String? = null,
    val description: String? = null,
    val button: String? = null,
) : BamJsonSerializable {
    /**
     * These keys must stay the same as the ones read in fromJson, or a value written here will not
     * read back into the same property.
     */
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "switch" to switch.bamValueOrNull(),
        "store_key" to storeKey.bamValueOrNull(),
        "app_banner" to appBanner.bamValueOrNull(),
        "web_banner" to webBanner.bamValueOrNull(),
        "title" to title.bamValueOrNull(),
        "description" to description.bamValueOrNull(),
        "button" to button.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoModelAlert? {
            // A null input gives a null result rather than an empty alert, so callers must handle
            // the missing case.
            if (json == null) {
                return null
            }

            return CozeClawGatewayVideoModelAlert(
                switch = json.fields["switch"].readBoolean(),
                storeKey = json.fields["store_key"].readString(),
                appBanner = json.fields["app_banner"].readString(),
                webBanner = json.fields["web_banner"].readString(),
                title = json.fields["title"].readString(),
                description = json.fields["description"].readString(),
                button = json.fields["button"].readString(),
            )
        }
    }
}
