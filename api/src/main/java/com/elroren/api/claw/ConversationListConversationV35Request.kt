/*
 * Carries the paging and filter arguments of a conversation list call and maps them to and from a
 * BAM object. Each property pairs with one snake_case key. toJson and fromJson use the same five
 * keys, so a request encoded here decodes back to the same fields.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ConversationListConversationV35Request(
    val isPin: Boolean? = null, /** 是否为置顶会话 */
    val isProject: Boolean? = null, /** 是否为项目内会话 */
    val limit: Double? = null, /** 每页会话数量 */
    val cursor: String? = null, /** 分页游标 */
    val workspaceId: String? = null, /** 工作空间 ID */
) : BamJsonSerializable {
    /**
     * Passes all five keys to bamObject whether or not the property is set, leaving null handling
     * to bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "is_pin" to bamValueOrNull(isPin), 
        "is_project" to bamValueOrNull(isProject), 
        "limit" to bamValueOrNull(limit), 
        "cursor" to bamValueOrNull(cursor), 
        "workspace_id" to bamValueOrNull(workspaceId), 
    )

    companion object {
        // Returns null only for a null input; limit is read as a Double.
        fun fromJson(json: BamValue.ObjectValue?): ConversationListConversationV35Request? {
            if (json == null) {
                return null
            }
            return ConversationListConversationV35Request(
                isPin = readBoolean(json.fields["is_pin"]), 
                isProject = readBoolean(json.fields["is_project"]), 
                limit = readDouble(json.fields["limit"]), 
                cursor = readString(json.fields["cursor"]), 
                workspaceId = readString(json.fields["workspace_id"]), 
            )
        }
    }
}
