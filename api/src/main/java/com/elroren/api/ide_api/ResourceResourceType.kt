/*
 * Lists the resource kinds an identifier can name, each tied to the number used for it on the
 * wire.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class ResourceResourceType(override val wireValue: BamValue) : BamWireEnum {
    /**
     * The numbers have gaps, so entries must be looked up by wire value and never by ordinal; no
     * entry has the number 0.
     */
    Account(BamValue.NumberValue(1.0)),
    Workspace(BamValue.NumberValue(2.0)),
    VibeProject(BamValue.NumberValue(38.0)),
    PostgresDatabase(BamValue.NumberValue(39.0)),
    Storage(BamValue.NumberValue(40.0)),
    ManagedAgent(BamValue.NumberValue(45.0)),
    ManagedAgentSession(BamValue.NumberValue(46.0)),
    ManagedAgentFile(BamValue.NumberValue(47.0)),
    ManagedAgentSkill(BamValue.NumberValue(48.0)),
    ManagedAgentEnvironment(BamValue.NumberValue(49.0)),
    ManagedAgentMemoryStore(BamValue.NumberValue(50.0)),
    ManagedAgentVault(BamValue.NumberValue(51.0));

    companion object {
        fun fromJson(value: BamValue?): ResourceResourceType? =
            ResourceResourceType.entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
