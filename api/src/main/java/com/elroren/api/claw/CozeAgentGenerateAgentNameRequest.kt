/*
 * Describes the input for generating an agent name: a create mode, a template id and a framework.
 * The two typed fields are turned back into values by their own types' fromJson, and the template
 * id is read as a string. toJson writes all three under snake_case keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeAgentGenerateAgentNameRequest(
    val createMode: CozeAgentCreateMode? = null,
    val templateId: String? = null,
    val framework: CozeAgentAgentFramework? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "create_mode" to createMode.bamValueOrNull(),
        "template_id" to templateId.bamValueOrNull(),
        "framework" to framework.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentGenerateAgentNameRequest? {
            if (json == null) return null
            return CozeAgentGenerateAgentNameRequest(
                createMode = CozeAgentCreateMode.fromJson(json.fields["create_mode"]),
                templateId = json.fields["template_id"].readString(),
                framework = CozeAgentAgentFramework.fromJson(json.fields["framework"]),
            )
        }
    }
}
