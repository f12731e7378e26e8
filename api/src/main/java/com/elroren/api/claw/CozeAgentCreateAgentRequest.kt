/*
 * Holds the parameters for an agent-creation request and converts them to and from a BamValue
 * object keyed by snake_case wire names. toJson and fromJson handle the same fifteen keys, so a
 * field added to the constructor needs an entry in both. Nested values (create mode, framework,
 * local agents, extensions, binding runtime device) are written through bamValueOrNull and read
 * back through their own fromJson, so each type owns its wire format. volumeId is a String in
 * Kotlin but is written and read as a 64-bit integer on the wire.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so a request can be built with only the fields a given create
 * mode needs.
 */
data class CozeAgentCreateAgentRequest(
    val agentName: String? = null,
    val createMode: CozeAgentCreateMode? = null,
    val templateId: String? = null,
    val targetDeviceId: String? = null,
    val autoBinding: Boolean? = null,
    val framework: CozeAgentAgentFramework? = null,
    val pairCode: String? = null,
    val localAgents: List<CozeAgentLocalAgentItem>? = null,
    val volumeId: String? = null,
    val prefixPath: String? = null,
    val volumeName: String? = null,
    val description: String? = null,
    val icon: String? = null,
    val extensions: CozeAgentAgentExtensions? = null,
    val bindingRuntimeDevice: CozeAgentBindingRuntimeDevice? = null,
) : BamJsonSerializable {

    /**
     * Most keys go through bamValueOrNull, but volume_id uses bamInt64NumberOrNull so the string
     * id is sent as a number, matching the readInt64 call in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "agent_name" to bamValueOrNull(agentName),
            "create_mode" to bamValueOrNull(createMode),
            "template_id" to bamValueOrNull(templateId),
            "target_device_id" to bamValueOrNull(targetDeviceId),
            "auto_binding" to bamValueOrNull(autoBinding),
            "framework" to bamValueOrNull(framework),
            "pair_code" to bamValueOrNull(pairCode),
            "local_agents" to bamValueOrNull(localAgents),
            "volume_id" to bamInt64NumberOrNull(volumeId),
            "prefix_path" to bamValueOrNull(prefixPath),
            "volume_name" to bamValueOrNull(volumeName),
            "description" to bamValueOrNull(description),
            "icon" to bamValueOrNull(icon),
            "extensions" to bamValueOrNull(extensions),
            "binding_runtime_device" to bamValueOrNull(bindingRuntimeDevice),
        )
    }

    companion object {
        /**
         * Returns null only when the whole object is null. Otherwise each field is read by key,
         * and nested objects are rebuilt through their own fromJson.
         */
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentCreateAgentRequest? {
            if (json == null) return null
            // localAgents reads the list element by element: each entry is passed to readObject
            // and then to CozeAgentLocalAgentItem.fromJson, so an item gets the same object
            // handling as the single nested fields below.
            return CozeAgentCreateAgentRequest(
                agentName = readString(json.fields["agent_name"]),
                createMode = CozeAgentCreateMode.fromJson(json.fields["create_mode"]),
                templateId = readString(json.fields["template_id"]),
                targetDeviceId = readString(json.fields["target_device_id"]),
                autoBinding = readBoolean(json.fields["auto_binding"]),
                framework = CozeAgentAgentFramework.fromJson(json.fields["framework"]),
                pairCode = readString(json.fields["pair_code"]),
                localAgents = readList(json.fields["local_agents"]) { field -> readObject(field) { CozeAgentLocalAgentItem.fromJson(it) } },
                volumeId = readInt64(json.fields["volume_id"]),
                prefixPath = readString(json.fields["prefix_path"]),
                volumeName = readString(json.fields["volume_name"]),
                description = readString(json.fields["description"]),
                icon = readString(json.fields["icon"]),
                extensions = readObject(json.fields["extensions"]) { CozeAgentAgentExtensions.fromJson(it) },
                bindingRuntimeDevice = readObject(json.fields["binding_runtime_device"]) { CozeAgentBindingRuntimeDevice.fromJson(it) },
            )
        }
    }
}
