package com.elroren.launcher

import com.elroren.domain.file.DriveItem
import com.elroren.domain.file.operationPath
import com.elroren.plugin.runtime.service.PluginDriveFault
import com.elroren.plugin.runtime.service.PluginDriveFaultKind
import com.elroren.ui.architecture.diagnostics.ActionToken

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Delete step for a drive entry: the target is resolved again from its path and
 * must still be the originally confirmed item (same id and operation path).
 * Protected items are refused unless the confirmed original contained Git; the
 * item is then deleted through the repository and reported in the `{results}` shape.
 */
private class ProductionPluginDrivePortDeleteBlock(
    private val port: ProductionPluginDrivePort,
    private val path: String,
    private val original: DriveItem,
    private val originalContainsGit: Boolean,
) {
    suspend operator fun invoke(token: ActionToken): JsonObject {
        port.ensureAccount("deleteEntry")
        val current = port.resolveItem("deleteEntry", path)
        if (
            current.id != original.id ||
            current.operationPath() != original.operationPath()
        ) {
            throw PluginDriveFault(PluginDriveFaultKind.NOT_FOUND, "deleteEntry")
        }
        if (port.requireDeletable(current) && !originalContainsGit) {
            // A protected item may only be deleted when the confirmed original contained Git.
            throw PluginDriveFault(PluginDriveFaultKind.PERMISSION_DENIED, "deleteEntry")
        }
        port.repository.delete(listOf(current)).getOrThrow()
        val rawPath = current.operationPath()
        return buildJsonObject {
            put(
                "results",
                buildJsonArray {
                    add(
                        buildJsonObject {
                            put("path", rawPath ?: path)
                            put("success", true)
                        },
                    )
                },
            )
        }
    }
}
