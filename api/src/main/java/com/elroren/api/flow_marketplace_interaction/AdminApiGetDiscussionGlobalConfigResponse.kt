/*
 * Wraps the global config call result as code, message and data. Each value is serialized under
 * its own key and parsed back, and the data object is handed to the data class's own fromJson.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class AdminApiGetDiscussionGlobalConfigResponse(
    
    val code: Double? = null,
    
    val message: String? = null,
    
    val data: AdminApiGetDiscussionGlobalConfigData? = null
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
                              "code" to code.bamValueOrNull,
              "message" to message.bamValueOrNull,
              "data" to data.bamValueOrNull)

    companion object {
        fun fromJson(json: ObjectValue?): AdminApiGetDiscussionGlobalConfigResponse? {
            if (json == null) return null
            // readObject receives AdminApiGetDiscussionGlobalConfigData::fromJson as a function
            // reference, so the nested object is parsed by that class's parser. Code is read as a
            // double.
            return AdminApiGetDiscussionGlobalConfigResponse(
                json.fields["code"].let { it.readDouble() },
                json.fields["message"].let { it.readString() },
                json.fields["data"].let { it.readObject(AdminApiGetDiscussionGlobalConfigData::fromJson) },
            )
        }
    }
}
