/*
 * Connection details for a preview sandbox: project host, token and wsUrl.
 */
package com.elroren.domain.coding

data class CodingPreviewSandboxInfo(
    val projectHost: String,
    val token: String,
    val wsUrl: String,
)
