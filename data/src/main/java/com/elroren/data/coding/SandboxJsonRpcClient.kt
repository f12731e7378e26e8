/*
 * Makes one JSON-RPC method call to a URL, yielding response text or a failure.
 */
package com.elroren.data.coding

interface SandboxJsonRpcClient {
    suspend fun request(wsUrl: String, method: String, params: String): Result<String>
}
