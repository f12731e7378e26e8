/*
 * Models a response with no fields: toJson always writes an empty object, and fromJson ignores the
 * object's contents, returning null only when given null.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class IdePluginIDEPluginSSEProxyResponse : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): IdePluginIDEPluginSSEProxyResponse? {
            if (json == null) return null
            return IdePluginIDEPluginSSEProxyResponse()
        }
    }
}
