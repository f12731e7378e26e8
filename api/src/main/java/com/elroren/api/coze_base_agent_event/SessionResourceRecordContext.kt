/*
 * Carries the context of a session resource record: a root id, a business scene, a nested root
 * entity and free-form extra info. fromJson builds the nested entity by delegating to
 * SessionResourceRecordRootEntity.fromJson, and toJson passes that entity to bamValueOrNull, so
 * the nested object's shape is defined by that class alone.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readObject
import com.elroren.api.readString

data class SessionResourceRecordContext(
    val recordRootId: String? = null,
    val bizScene: String? = null,
    val rootEntity: SessionResourceRecordRootEntity? = null,
    val extInfo: Map<String, BamValue>? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SessionResourceRecordContext? {
            if (json == null) {
                return null
            }
            // record_root_id is read as int64 into a String and written back with
            // bamInt64NumberOrNull, while ext_info stays an untyped map of BamValue.
            return SessionResourceRecordContext(
                recordRootId = readInt64(json.fields["record_root_id"]),
                bizScene = readString(json.fields["biz_scene"]),
                rootEntity = readObject(json.fields["root_entity"]) { value -> SessionResourceRecordRootEntity.fromJson(value) },
                extInfo = readJsonObject(json.fields["ext_info"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
            "record_root_id" to bamInt64NumberOrNull(recordRootId),
            "biz_scene" to bamValueOrNull(bizScene),
            "root_entity" to bamValueOrNull(rootEntity),
            "ext_info" to bamValueOrNull(extInfo),
    )
}
