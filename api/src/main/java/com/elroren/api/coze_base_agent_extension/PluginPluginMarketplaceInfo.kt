/*
 * Holds a plugin's marketplace product id and status, and converts them to and from a BamValue
 * object.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class PluginPluginMarketplaceInfo(
    val productId: String? = null,
    val status: String? = null,
) : BamJsonSerializable {
    /**
     * productId is a String in Kotlin but is written through bamInt64NumberOrNull and read back
     * through readInt64, while status uses the plain string helpers; both sides must keep that
     * pairing.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject("product_id" to bamInt64NumberOrNull(this.productId)
        , "status" to bamValueOrNull(this.status))

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PluginPluginMarketplaceInfo? {
            // A null object gives null.
            if (json == null) return null
            return PluginPluginMarketplaceInfo(productId = readInt64(json.fields["product_id"])
                , status = readString(json.fields["status"]))
        }
    }
}
