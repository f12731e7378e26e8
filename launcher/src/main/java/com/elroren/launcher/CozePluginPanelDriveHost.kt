package com.elroren.launcher

import kotlinx.serialization.json.JsonObject

/**
 * Host that a plugin panel calls into by method name.
 */
interface CozePluginPanelDriveHost {
    /** Method names that may be invoked. */
    val capabilities: Set<String>

    suspend fun invoke(method: String, params: JsonObject): JsonObject
}
