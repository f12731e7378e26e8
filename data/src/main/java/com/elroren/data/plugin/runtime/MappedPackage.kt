/*
 * Pairs a runtime package with its persisted source record, which may be null.
 */
package com.elroren.data.plugin.runtime

import com.elroren.domain.plugin.runtime.PluginRuntimePackage

private data class MappedPackage(
    val packageValue: PluginRuntimePackage,
    val persistedRecord: PackageSourceRecord?
)
