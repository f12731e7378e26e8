/*
 * Exposes a drive port's operations as JSON-RPC handlers and turns each request's JSON params into
 * typed drive requests. handlers() registers a method only for capabilities the drive advertises,
 * and every handler goes through call(), which checks the capability, validates the key set and
 * maps drive faults to JSON-RPC faults. Typed values come from the JsonObject helpers, which
 * reject bad input by throwing a -32602 fault. close() guards a one-time release with a mutex and
 * a closed flag that no other method reads.
 */
package com.elroren.plugin.runtime.app

import com.elroren.plugin.runtime.capability.PluginCapability
import com.elroren.plugin.runtime.rpc.PluginJsonRpcFault
import com.elroren.plugin.runtime.rpc.PluginJsonRpcHandler
import com.elroren.plugin.runtime.service.PluginAppServices
import com.elroren.plugin.runtime.service.PluginDriveCapability
import com.elroren.plugin.runtime.service.PluginDriveCopyRequest
import com.elroren.plugin.runtime.service.PluginDriveFault
import com.elroren.plugin.runtime.service.PluginDriveFaultKind
import com.elroren.plugin.runtime.service.PluginDriveListRequest
import com.elroren.plugin.runtime.service.PluginDrivePort
import com.elroren.plugin.runtime.service.PluginDriveRenameRequest
import com.elroren.plugin.runtime.service.PluginDriveSearchRequest
import com.elroren.plugin.runtime.service.PluginDriveWriteRequest
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.put

/**
 * Application-level Plugin Drive controller: the coze/drive/ methods that the drive port advertises.
 */
public class PluginAppDriveController(
    private val services: PluginAppServices,
    private val requireCapability: suspend (PluginCapability) -> Unit,
) {
    /**
     * Guards only the closed flag, so concurrent close() calls agree on a single winner.
     */
    private val mutex = Mutex()
    private var closed = false

    /**
     * Only operations the drive advertises get a handler; with no drive the map is empty.
     */
    public fun handlers(): Map<String, PluginJsonRpcHandler> = buildMap {
        // The drive seen here decides only which methods exist; call() reads services.drive again,
        // and a drive that has since gone away gives -32601.
        val drive = services.drive ?: return@buildMap
        fun add(capability: PluginDriveCapability, method: String, handler: PluginJsonRpcHandler) {
            // A capability missing from drive.capabilities leaves its method name out, so the
            // dispatcher treats it as unknown rather than denied.
            if (capability in drive.capabilities) put(method, handler)
        }
        add(PluginDriveCapability.GET_CAPABILITIES, "coze/drive/get-capabilities", PluginJsonRpcHandler(::getCapabilities))
        add(PluginDriveCapability.LIST_ENTRIES, "coze/drive/list-entries", PluginJsonRpcHandler(::listEntries))
        add(PluginDriveCapability.CREATE_DIRECTORY, "coze/drive/create-directory", PluginJsonRpcHandler(::createDirectory))
        add(PluginDriveCapability.WRITE_FILE, "coze/drive/write-file", PluginJsonRpcHandler(::writeFile))
        add(PluginDriveCapability.READ_FILE, "coze/drive/read-file", PluginJsonRpcHandler(::readFile))
        add(PluginDriveCapability.GET_URL, "coze/drive/get-url", PluginJsonRpcHandler(::getUrl))
        add(PluginDriveCapability.COPY_FILE, "coze/drive/copy-file", PluginJsonRpcHandler(::copyFile))
        add(PluginDriveCapability.SEARCH_FILES, "coze/drive/search-files", PluginJsonRpcHandler(::searchFiles))
        add(PluginDriveCapability.RENAME_ENTRY, "coze/drive/rename-entry", PluginJsonRpcHandler(::renameEntry))
        add(PluginDriveCapability.DELETE_ENTRY, "coze/drive/delete-entry", PluginJsonRpcHandler(::deleteEntry))
    }

    public suspend fun close() {
        // Only the first caller releases the drive; release runs after the lock is dropped and its
        // failures are ignored.
        val shouldClose = mutex.withLock {
            if (closed) false else {
                closed = true
                true
            }
        }
        // A null drive makes release a no-op, and the flag stays set, so release is never retried.
        if (shouldClose) runCatching { services.drive?.release() }
    }

    /**
     * With no required or optional keys, only {} or {"_meta": ...} pass, and null params are
     * rejected because they are not an object.
     */
    private suspend fun getCapabilities(params: JsonElement?): JsonElement =
        call(PluginCapability.DRIVE_GET_CAPABILITIES, params, "INVALID_DRIVE_REQUEST", emptySet()) { drive, _ ->
            drive.getCapabilities()
        }

    /**
     * A bad path here reports INVALID_DRIVE_PATH from path(), while a wrong key set or bad depth
     * reports INVALID_DRIVE_LIST.
     */
    private suspend fun listEntries(params: JsonElement?): JsonElement =
        call(PluginCapability.DRIVE_LIST_ENTRIES, params, "INVALID_DRIVE_LIST", setOf("path"), setOf("depth")) { drive, request ->
            drive.listEntries(PluginDriveListRequest(request.path(), request.optionalInt("depth", "INVALID_DRIVE_LIST")))
        }

    private suspend fun createDirectory(params: JsonElement?): JsonElement =
        call(PluginCapability.DRIVE_CREATE_DIRECTORY, params, "INVALID_DRIVE_PATH", setOf("path")) { drive, request ->
            drive.createDirectory(request.path())
        }

    private suspend fun writeFile(params: JsonElement?): JsonElement =
        call(PluginCapability.DRIVE_WRITE_FILE, params, "INVALID_DRIVE_WRITE", setOf("path", "content")) { drive, request ->
            val content = request["content"] as? JsonObject ?: invalid("INVALID_DRIVE_WRITE")
            // contentType comes from driveString, so a non-string contentType becomes null instead
            // of failing, and other keys inside content are not checked.
            drive.writeFile(
                PluginDriveWriteRequest(
                    path = request.path(),
                    bytes = content.decodeContent(),
                    contentType = content.driveString("contentType"),
                ),
            )
        }

    private suspend fun readFile(params: JsonElement?): JsonElement =
        call(PluginCapability.DRIVE_READ_FILE, params, "INVALID_DRIVE_PATH", setOf("path")) { drive, request ->
            drive.readFile(request.path())
        }

    private suspend fun getUrl(params: JsonElement?): JsonElement =
        call(PluginCapability.DRIVE_GET_URL, params, "INVALID_DRIVE_PATH", setOf("path")) { drive, request ->
            drive.getUrl(request.path())
        }

    private suspend fun copyFile(params: JsonElement?): JsonElement =
        call(PluginCapability.DRIVE_COPY_FILE, params, "INVALID_DRIVE_COPY", setOf("sourcePath", "destinationPath")) { drive, request ->
            drive.copyFile(
                PluginDriveCopyRequest(
                    sourcePath = request.requiredString("sourcePath", "INVALID_DRIVE_COPY"),
                    destinationPath = request.requiredString("destinationPath", "INVALID_DRIVE_COPY"),
                ),
            )
            // copyFile returns nothing, so success is an empty object.
            buildJsonObject {}
        }

    /**
     * limit and offset are each optional on their own; for example
     * {"path":"/","keyword":"a","offset":5} gives limit null and offset 5.
     */
    private suspend fun searchFiles(params: JsonElement?): JsonElement =
        call(PluginCapability.DRIVE_SEARCH_FILES, params, "INVALID_DRIVE_SEARCH", setOf("path", "keyword"), setOf("limit", "offset")) { drive, request ->
            drive.searchFiles(
                PluginDriveSearchRequest(
                    path = request.path(),
                    keyword = request.requiredString("keyword", "INVALID_DRIVE_SEARCH"),
                    limit = request.optionalInt("limit", "INVALID_DRIVE_SEARCH"),
                    offset = request.optionalInt("offset", "INVALID_DRIVE_SEARCH"),
                ),
            )
        }

    private suspend fun renameEntry(params: JsonElement?): JsonElement =
        call(PluginCapability.DRIVE_RENAME_ENTRY, params, "INVALID_DRIVE_RENAME", setOf("path", "newName")) { drive, request ->
            drive.renameEntry(
                PluginDriveRenameRequest(request.path(), request.requiredString("newName", "INVALID_DRIVE_RENAME")),
            )
        }

    private suspend fun deleteEntry(params: JsonElement?): JsonElement =
        call(PluginCapability.DRIVE_DELETE_ENTRY, params, "INVALID_DRIVE_PATH", setOf("path")) { drive, request ->
            drive.deleteEntry(request.path())
        }

    /**
     * The capability is checked before the params are read; the drive is read again on each call,
     * and only faults from the drive call are mapped.
     */
    private suspend fun call(
        capability: PluginCapability,
        params: JsonElement?,
        stableCode: String,
        required: Set<String>,
        optional: Set<String> = emptySet(),
        block: suspend (PluginDrivePort, JsonObject) -> JsonObject,
    ): JsonElement {
        // Runs before any params check, so an unprepared caller gets the capability outcome even
        // for malformed params.
        requireCapability(capability)
        val request = params as? JsonObject ?: invalid(stableCode)
        // "_meta" is always allowed; for example with required {"path"}, {"path":"a","_meta":{}}
        // passes and {"path":"a","x":1} fails with the method's stableCode.
        if (!request.keys.containsAll(required) || request.keys.any { it !in required && it !in optional && it != "_meta" }) {
            invalid(stableCode)
        }
        // A missing drive is reported only after the params are validated.
        val drive = services.drive ?: methodNotFound()
        return try {
            // Param errors thrown inside block are PluginJsonRpcFaults already, so they pass
            // through this catch unchanged.
            block(drive, request)
        } catch (fault: PluginDriveFault) {
            throw fault.toJsonRpcFault()
        }
    }

    private fun JsonObject.path(): String = requiredString("path", "INVALID_DRIVE_PATH")

    /**
     * A non-string value, an absent key, "" and "   " are all rejected with the given code.
     */
    private fun JsonObject.requiredString(key: String, stableCode: String): String =
        driveString(key)?.takeIf { it.isNotBlank() } ?: invalid(stableCode)

    /**
     * Yields null for absent keys, objects, arrays, numbers, booleans and JSON null, because only
     * quoted primitives count.
     */
    private fun JsonObject.driveString(key: String): String? =
        (this[key] as? JsonPrimitive)?.takeIf { it.isString }?.content

    /** Absent gives null; a present value must be a whole, non-negative number. */
    private fun JsonObject.optionalInt(key: String, stableCode: String): Int? {
        val value = this[key] ?: return null
        // A quoted "5" is rejected by takeUnless, and an explicit JSON null gives a null double,
        // so a present null is an error, not absence.
        val number = (value as? JsonPrimitive)?.takeUnless { it.isString }?.doubleOrNull
        // For example 3.0 becomes 3, while 2.5, -1 and 2147483648 are rejected; a non-finite
        // number cannot pass number % 1.0 == 0.0.
        if (number == null || number < 0 || number % 1.0 != 0.0 || number > Int.MAX_VALUE) invalid(stableCode)
        return number.toInt()
    }

    /** content is {data, encoding: "utf8" | "base64", contentType?}. */
    @OptIn(ExperimentalEncodingApi::class)
    private fun JsonObject.decodeContent(): ByteArray {
        // data must be a string even for base64, and an empty string is accepted.
        val data = driveString("data") ?: invalid("INVALID_DRIVE_WRITE")
        // Matching is exact, so "UTF8", "utf-8" or a missing encoding all fail.
        return when (driveString("encoding")) {
            "utf8" -> data.encodeToByteArray()
            "base64" -> runCatching { Base64.decode(data) }.getOrElse { invalid("INVALID_DRIVE_WRITE") }
            else -> invalid("INVALID_DRIVE_WRITE")
        }
    }

    private fun PluginDriveFault.toJsonRpcFault(): PluginJsonRpcFault =
        PluginJsonRpcFault(
            rpcCode = when (kind) {
                // Bad input and oversize both map to invalid params, -32602.
                PluginDriveFaultKind.INVALID_ARGUMENT,
                PluginDriveFaultKind.TOO_LARGE -> -32602
                // For example a PERMISSION_DENIED fault becomes rpcCode -32000 with stableCode
                // "DRIVE_PERMISSION_DENIED".
                PluginDriveFaultKind.PERMISSION_DENIED -> -32000
                // NOT_FOUND goes to -32603 with these other kinds rather than -32602, so callers
                // tell them apart by stableCode.
                PluginDriveFaultKind.NOT_FOUND,
                PluginDriveFaultKind.TEMPORARILY_UNAVAILABLE,
                PluginDriveFaultKind.UPSTREAM_ERROR,
                PluginDriveFaultKind.USER_CANCELLED -> -32603
            },
            stableCode = "DRIVE_${kind.name}",
            message = "Plugin Drive request failed",
            details = buildJsonObject {
                // Only stage and retryable from the fault reach the client; the message is always
                // the same fixed text.
                put("stage", stage)
                put("retryable", retryable)
            },
        )

    /**
     * Returns Nothing, so it can sit on the right of ?: and the compiler treats code after it as
     * unreachable.
     */
    private fun invalid(stableCode: String): Nothing =
        throw PluginJsonRpcFault(rpcCode = -32602, stableCode = stableCode, message = "Invalid Plugin Drive request")

    /**
     * Shares -32601 with an unregistered method, so a vanished drive looks like an unknown method.
     */
    private fun methodNotFound(): Nothing =
        throw PluginJsonRpcFault(rpcCode = -32601, stableCode = "METHOD_NOT_FOUND", message = "Plugin Drive method is unavailable")
}
