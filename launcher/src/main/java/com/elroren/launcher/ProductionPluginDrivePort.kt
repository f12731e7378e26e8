/*
 * Exposes a cloud drive repository and the host runtime's HTTP and file services to plugins
 * through the plugin drive port, limiting every path to one workspace volume and root fixed at
 * construction. Each public operation runs inside fenced, which checks the account generation
 * before and after the work and turns failures into PluginDriveFault kinds. Plugin paths go
 * through DriveWorkspace.backendPath. Single items are then found by listing their parent folder
 * in resolveItem. File bytes are fetched over HTTP under size caps, and deletes need a host
 * confirmation and can run under an action execution contract.
 */
package com.elroren.launcher

import com.elroren.data.file.CozeCloudDriveRepository
import com.elroren.domain.file.DriveItem
import com.elroren.domain.file.DriveLocation
import com.elroren.domain.file.DriveLocationKind
import com.elroren.domain.file.DriveUploadConflictStrategy
import com.elroren.domain.file.DriveUploadFile
import com.elroren.domain.file.operationPath
import com.elroren.plugin.runtime.contract.PluginRuntimeSessionTarget
import com.elroren.plugin.runtime.service.PluginDriveCapability
import com.elroren.plugin.runtime.service.PluginDriveCopyRequest
import com.elroren.plugin.runtime.service.PluginDriveFault
import com.elroren.plugin.runtime.service.PluginDriveFaultKind
import com.elroren.plugin.runtime.service.PluginDriveListRequest
import com.elroren.plugin.runtime.service.PluginDrivePort
import com.elroren.plugin.runtime.service.PluginDriveRenameRequest
import com.elroren.plugin.runtime.service.PluginDriveSearchRequest
import com.elroren.plugin.runtime.service.PluginDriveWriteRequest
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.file.CozeFileDirectory
import com.elroren.runtime.file.CozeShareRequest
import com.elroren.runtime.file.CozeWriteFileRequest
import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.runtime.network.CozeRequestContext
import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.ActionToken
import java.util.concurrent.CancellationException
import kotlin.io.encoding.Base64
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * A null deleteConfirmation removes DELETE_ENTRY from the capabilities and makes deleteEntry fail
 * with PERMISSION_DENIED. currentAccountGeneration is read again on every fenced call.
 */
internal class ProductionPluginDrivePort(
    internal val repository: CozeCloudDriveRepository,
    private val runtime: CozeRuntimeDepend,
    target: PluginRuntimeSessionTarget,
    private val currentAccountGeneration: () -> Long,
    private val deleteConfirmation: ProductionPluginDriveDeleteConfirmationPort? = null,
    private val actionExecution: ActionExecutionContract? = null,
) : PluginDrivePort {
    /**
     * This generation is read once from the target. ensureAccount compares it with
     * currentAccountGeneration, so a port built for one account stops working after the generation
     * changes.
     */
    private val accountGeneration = target.accountGeneration
    /**
     * The workspace is null when either target field is missing or when building it throws, for
     * example from DriveWorkspace's require. A null workspace leaves only the capability query
     * working, and every other operation fails as retryable TEMPORARILY_UNAVAILABLE.
     */
    private val workspace = runCatching {
        val workspaceId = target.driveWorkspaceId
        val workspaceRootPath = target.driveWorkspaceRootPath
        if (workspaceId == null || workspaceRootPath == null) {
            null
        } else {
            DriveWorkspace(
                volumeId = workspaceId.trim(),
                rootPath = canonicalAbsolutePath(workspaceRootPath),
            )
        }
    }.getOrNull()

    /**
     * The set is computed once at construction, from whether a workspace and a delete confirmation
     * port were present then.
     */
    override val capabilities: Set<PluginDriveCapability> = buildSet {
        add(PluginDriveCapability.GET_CAPABILITIES)
        if (workspace != null) {
            add(PluginDriveCapability.LIST_ENTRIES)
            add(PluginDriveCapability.CREATE_DIRECTORY)
            add(PluginDriveCapability.WRITE_FILE)
            add(PluginDriveCapability.READ_FILE)
            add(PluginDriveCapability.GET_URL)
            add(PluginDriveCapability.DOWNLOAD_FILE)
            add(PluginDriveCapability.COPY_FILE)
            add(PluginDriveCapability.SEARCH_FILES)
            add(PluginDriveCapability.RENAME_ENTRY)
            if (deleteConfirmation != null) {
                add(PluginDriveCapability.DELETE_ENTRY)
            }
        }
    }

    /**
     * This does not require a workspace. It reports either the bound root path or the reason
     * workspace_not_bound, and it still passes through the account check.
     */
    override suspend fun getCapabilities(): JsonObject = fenced("getCapabilities") {
        workspace?.let {
            buildJsonObject {
                put("available", true)
                put("workspace_path", it.rootPath)
            }
        } ?: buildJsonObject {
            put("available", false)
            put("reason", "workspace_not_bound")
        }
    }

    override suspend fun listEntries(request: PluginDriveListRequest): JsonObject = fenced("listEntries") {
        val binding = requireWorkspace("listEntries")
        val backendPath = binding.backendPath(request.path, allowRoot = true)
        // The default depth 1 lists only direct children. Depth 3 recurses two more folder levels.
        // Zero or negative depths still list direct children, because listNodes only recurses when
        // depth > 1.
        val depth = request.depth ?: 1
        val tree = listNodes(binding, backendPath, depth)
        buildJsonObject { put("tree", tree) }
    }

    override suspend fun createDirectory(path: String): JsonObject = fenced("createDirectory") {
        val binding = requireWorkspace("createDirectory")
        // allowRoot = false stops the workspace root itself from being created. The resulting
        // backend path is split into a parent folder and a name.
        val (parentPath, name) = splitPath(binding.backendPath(path, allowRoot = false))
        val folder = repository.createFolder(binding.location(parentPath), name).getOrThrow()
        buildJsonObject { put("folder", folder.toNodeJson()) }
    }

    override suspend fun writeFile(request: PluginDriveWriteRequest): JsonObject = fenced("writeFile") {
        val binding = requireWorkspace("writeFile")
        val (parentPath, name) = splitPath(binding.backendPath(request.path, allowRoot = false))
        // With the Replace strategy, an existing file of the same name is overwritten. single()
        // throws unless exactly one item comes back, and fenced maps that throw to a fault.
        val uploaded = repository
            .upload(
                location = binding.location(parentPath),
                files = listOf(DriveUploadFile(name, request.bytes, request.contentType)),
                conflictStrategy = DriveUploadConflictStrategy.Replace,
            )
            .getOrThrow()
            .single()
        buildJsonObject { put("file", uploaded.toFileJson()) }
    }

    override suspend fun readFile(path: String): JsonObject = fenced("readFile") {
        val file = resolveFile("readFile", path)
        // The smaller 5 MiB cap applies because the bytes are embedded in the JSON as base64,
        // which grows them by about 4/3. For example, 5,242,880 bytes become 6,990,508 characters.
        val bytes = downloadDriveBytes("readFile", file, DriveInlineReadLimitBytes)
        // A blank MIME type is treated as absent, so the contentType key is left out.
        val contentType = file.mimeType?.takeIf { it.isNotBlank() }
        buildJsonObject {
            put("content", buildJsonObject {
                put("data", Base64.encode(bytes))
                put("encoding", "base64")
                contentType?.let { put("contentType", it) }
            })
        }
    }

    override suspend fun getUrl(path: String): JsonObject = fenced("getUrl") {
        val file = resolveFile("getUrl", path)
        buildJsonObject {
            // A missing or blank URL gives an empty object rather than a NOT_FOUND fault.
            file.fileUrl?.takeIf { it.isNotBlank() }?.let { put("url", it) }
        }
    }

    override suspend fun downloadFile(path: String): JsonObject = fenced("downloadFile") {
        val file = resolveFile("downloadFile", path)
        val bytes = downloadDriveBytes("downloadFile", file, DriveDownloadLimitBytes)
        // The bytes go to a cache file with a fallback name and a default octet-stream type. A
        // null reference from the runtime becomes UPSTREAM_ERROR.
        val ref = runtime.file.writeBytes(
            CozeWriteFileRequest(
                directory = CozeFileDirectory.Cache,
                name = sanitizeFileName(file.name, fallback = "download.bin"),
                mimeType = file.mimeType.orEmpty().ifBlank { "application/octet-stream" },
                bytes = bytes,
            ),
        ) ?: throw PluginDriveFault(PluginDriveFaultKind.UPSTREAM_ERROR, "downloadFile")
        // The cached copy is deleted whether share returns or throws. runCatching keeps a failed
        // delete from replacing the share outcome. "accepted" is returned only when share did not
        // throw.
        try {
            runtime.file.share(CozeShareRequest(listOf(ref), title = file.name))
        } finally {
            runCatching { runtime.file.delete(ref) }
        }
        buildJsonObject { put("status", "accepted") }
    }

    override suspend fun copyFile(request: PluginDriveCopyRequest) {
        // copyFile returns nothing, so fenced runs here with a Unit result and only its fault
        // mapping and account checks matter.
        fenced("copyFile") {
            val binding = requireWorkspace("copyFile")
            repository.copyFile(
                volumeId = binding.volumeId,
                sourcePath = binding.backendPath(request.sourcePath, allowRoot = false),
                destinationPath = binding.backendPath(request.destinationPath, allowRoot = false),
            ).getOrThrow()
        }
    }

    override suspend fun searchFiles(request: PluginDriveSearchRequest): JsonObject = fenced("searchFiles") {
        val binding = requireWorkspace("searchFiles")
        val backendPath = binding.backendPath(request.path, allowRoot = true)
        // Paging is applied locally after filtering. For 70 hits with offset 40 and limit 50, the
        // page holds 30 and has_more is false (40 + 30 < 70 fails). With offset 0, the page holds
        // 50 and has_more is true.
        val offset = request.offset ?: 0
        val limit = request.limit ?: DefaultSearchLimit
        // Hits with no operation path, or with a path outside the workspace, are dropped before
        // counting, so total reflects only owned hits.
        val allHits = repository.search(request.keyword, binding.volumeId, backendPath).getOrThrow()
            .filter { item -> item.operationPath()?.let(binding::ownsBackendPath) == true }
        val page = allHits.drop(offset).take(limit)
        buildJsonObject {
            put("hits", buildJsonArray {
                page.forEach { item ->
                    add(buildJsonObject {
                        put("file", item.toFileLikeJson())
                        put("volume_id", binding.volumeId)
                        // volume_name carries the workspace root path, not a separate volume
                        // label.
                        put("volume_name", binding.rootPath)
                        // When a hit has no operation path, its directory is reported as the
                        // workspace root.
                        put("dir_path", item.operationPath()?.let(String::parentPath) ?: binding.rootPath)
                    })
                }
            })
            // total is sent as a string, while has_more is a boolean.
            put("total", allHits.size.toString())
            put("has_more", offset + page.size < allHits.size)
        }
    }

    override suspend fun renameEntry(request: PluginDriveRenameRequest): JsonObject = fenced("renameEntry") {
        // The item is resolved by listing its parent first. new_path is omitted when the renamed
        // item has no operation path.
        val item = resolveItem("renameEntry", request.path)
        val renamed = repository.rename(item, request.newName).getOrThrow()
        buildJsonObject {
            renamed.operationPath()?.let { put("new_path", it) }
        }
    }

    override suspend fun deleteEntry(path: String): JsonObject = fenced("deleteEntry") {
        // The confirmation port is checked before any repository call, so a port without deletion
        // never lists or inspects the target.
        val confirmation = deleteConfirmation
            ?: throw PluginDriveFault(PluginDriveFaultKind.PERMISSION_DENIED, "deleteEntry")
        val item = resolveItem("deleteEntry", path)
        // This throws PERMISSION_DENIED for folders that have bindings. Otherwise it returns
        // whether a Git warning should appear in the prompt.
        val isGit = requireDeletable(item)
        when (confirmation.confirm(ProductionPluginDriveDeleteConfirmationRequest(
            entryName = item.name,
            isDirectory = item is DriveItem.Folder,
            containsGit = isGit,
        ))) {
            ProductionPluginDriveDeleteConfirmationResult.CONFIRMED -> {
                // The delete work is defined once so the tracked and untracked paths do the same
                // thing.
                val deleteBlock: suspend (ActionToken) -> JsonObject = {
                    repository.delete(listOf(item)).getOrThrow()
                    buildJsonObject {}
                }
                // With an action execution contract, the delete runs under DeleteActionDescriptor.
                // Without one, it runs directly with a fixed token id.
                actionExecution?.execute(DeleteActionDescriptor, block = deleteBlock)
                    ?: deleteBlock(ActionToken(actionId = "plugin-drive-delete"))
            }
            ProductionPluginDriveDeleteConfirmationResult.CANCELLED ->
                throw PluginDriveFault(PluginDriveFaultKind.USER_CANCELLED, "deleteEntry")
            ProductionPluginDriveDeleteConfirmationResult.BUSY ->
                throw PluginDriveFault(
                    kind = PluginDriveFaultKind.TEMPORARILY_UNAVAILABLE,
                    stage = "deleteEntry",
                    retryable = true,
                )
            // A CancellationException passes through fenced unchanged, so a released confirmation
            // owner cancels the call instead of producing a drive fault.
            ProductionPluginDriveDeleteConfirmationResult.CLOSED ->
                throw CancellationException("Plugin Drive confirmation owner was released")
        }
    }

    override suspend fun release() {
        // Only the confirmation port holds anything to release here.
        deleteConfirmation?.release()
    }

    /**
     * Holds the frozen volume id and root path. Path checks compare strings after
     * canonicalAbsolutePath, with "/" standing for the root.
     */
    data class DriveWorkspace(
        val volumeId: String,
        val rootPath: String,
    ) {
        init {
            // Blank ids and "0" are rejected with IllegalArgumentException, which runCatching at
            // construction turns into a null workspace.
            require(volumeId.isNotBlank() && volumeId != "0")
        }

        fun backendPath(path: String, allowRoot: Boolean): String {
            // With root "/ws", "/" maps to "/ws", "/ws/a.txt" is accepted and "/other" is
            // rejected. A rejected path throws IllegalArgumentException, which fenced reports as
            // INVALID_ARGUMENT.
            val candidate = if (path == "/") rootPath else canonicalAbsolutePath(path)
            require(ownsBackendPath(candidate) && (allowRoot || candidate != rootPath)) {
                "Drive path is outside the frozen workspace"
            }
            return candidate
        }

        fun ownsBackendPath(path: String): Boolean {
            // A path that canonicalAbsolutePath rejects counts as not owned instead of throwing,
            // so filters simply skip it.
            val candidate = runCatching { canonicalAbsolutePath(path) }.getOrNull() ?: return false
            // The trailing slash stops sibling prefixes from matching: with root "/ws", "/wsx/a"
            // fails. A root of "/" owns every path.
            return if (rootPath == "/") true else candidate == rootPath || candidate.startsWith("$rootPath/")
        }

        /**
         * Each location carries the volume id and uses the workspace root as its volume prefix.
         */
        fun location(path: String): DriveLocation = DriveLocation(
            kind = DriveLocationKind.Folder,
            folderPath = path,
            volumePrefixPath = rootPath,
            volumeId = volumeId,
        )
    }

    /**
     * Each folder level costs one listFolder call. A folder's children are nested only while depth
     * stays above 1, and each recursion lowers it by one.
     */
    private suspend fun listNodes(
        binding: DriveWorkspace,
        backendPath: String,
        depth: Int,
    ): JsonArray {
        // Children whose operation path is missing or outside the workspace are left out before
        // recursion, so recursion never leaves the root.
        val children = repository.listFolder(binding.location(backendPath)).getOrThrow().filter { item ->
            item.operationPath()?.let(binding::ownsBackendPath) == true
        }
        return buildJsonArray {
            children.forEach { item ->
                if (item is DriveItem.Folder && depth > 1) {
                    add(item.toNodeJson(children = listNodes(binding, item.path, depth - 1)))
                } else {
                    add(item.toNodeJson())
                }
            }
        }
    }

    /**
     * The workspace root cannot be resolved. An item matches when its canonicalized operation path
     * equals the requested backend path, and no match gives NOT_FOUND.
     */
    internal suspend fun resolveItem(operation: String, workspacePath: String): DriveItem {
        val binding = requireWorkspace(operation)
        val backendPath = binding.backendPath(workspacePath, allowRoot = false)
        val (parentPath, _) = splitPath(backendPath)
        val match = repository.listFolder(binding.location(parentPath)).getOrThrow().firstOrNull { item ->
            item.operationPath()?.let(::canonicalAbsolutePath) == backendPath
        }
        return match
            ?: throw PluginDriveFault(PluginDriveFaultKind.NOT_FOUND, operation)
    }

    /**
     * A folder given to a file operation is reported as NOT_FOUND, just like a missing file.
     */
    private suspend fun resolveFile(operation: String, workspacePath: String): DriveItem.File =
        resolveItem(operation, workspacePath) as? DriveItem.File
            ?: throw PluginDriveFault(PluginDriveFaultKind.NOT_FOUND, operation)

    /**
     * Files return false without calling checkAffected. Folders are checked once for bindings and
     * Git contents.
     */
    internal suspend fun requireDeletable(item: DriveItem): Boolean {
        if (item !is DriveItem.Folder) return false
        val affected = repository.checkAffected(listOf(item)).getOrThrow()
        if (affected.bindings.isNotEmpty()) {
            throw PluginDriveFault(PluginDriveFaultKind.PERMISSION_DENIED, "deleteEntry")
        }
        return item.isGit || affected.gitItems.isNotEmpty()
    }

    private suspend fun downloadDriveBytes(
        operation: String,
        file: DriveItem.File,
        limitBytes: Long,
    ): ByteArray {
        // A missing declared size counts as 0 and passes. The body is checked again after
        // download, since the declared size may be absent or wrong. For example, the download cap
        // is 67,108,864 bytes.
        if ((file.sizeBytes ?: 0L) > limitBytes) {
            throw PluginDriveFault(PluginDriveFaultKind.TOO_LARGE, operation)
        }
        val url = file.fileUrl?.takeIf { it.isNotBlank() }
            ?: throw PluginDriveFault(PluginDriveFaultKind.NOT_FOUND, operation)
        val response = runtime.http.execute(
            CozeHttpRequest(
                url = url,
                context = CozeRequestContext(
                    requestId = "plugin_runtime_drive_$operation",
                    scene = "plugin_runtime_drive",
                ),
            ),
        )
        // Any non-2xx status becomes UPSTREAM_ERROR, and the body is ignored.
        if (response.statusCode !in 200..299) {
            throw PluginDriveFault(PluginDriveFaultKind.UPSTREAM_ERROR, operation)
        }
        if (response.body.size.toLong() > limitBytes) {
            throw PluginDriveFault(PluginDriveFaultKind.TOO_LARGE, operation)
        }
        return response.body
    }

    private fun requireWorkspace(operation: String): DriveWorkspace =
        workspace
            ?: throw PluginDriveFault(
                kind = PluginDriveFaultKind.TEMPORARILY_UNAVAILABLE,
                stage = operation,
                retryable = true,
            )

    /**
     * The catch order matters. Cancellation is rethrown first, and existing faults pass through
     * unchanged. require failures become INVALID_ARGUMENT, and everything else becomes
     * UPSTREAM_ERROR.
     */
    private suspend fun <T> fenced(operation: String, block: suspend () -> T): T = try {
        ensureAccount(operation)
        // The second check throws away a result produced while the account changed, although
        // repository side effects such as an upload have already happened.
        block().also { ensureAccount(operation) }
    } catch (cause: CancellationException) {
        throw cause
    } catch (cause: PluginDriveFault) {
        throw cause
    } catch (cause: IllegalArgumentException) {
        throw PluginDriveFault(PluginDriveFaultKind.INVALID_ARGUMENT, operation)
    } catch (cause: Throwable) {
        throw PluginDriveFault(PluginDriveFaultKind.UPSTREAM_ERROR, operation)
    }

    internal fun ensureAccount(operation: String) {
        // A mismatch is reported as retryable TEMPORARILY_UNAVAILABLE rather than as a permission
        // error.
        if (currentAccountGeneration() != accountGeneration) {
            throw PluginDriveFault(
                kind = PluginDriveFaultKind.TEMPORARILY_UNAVAILABLE,
                stage = operation,
                retryable = true,
            )
        }
    }

    private companion object {
        const val DefaultSearchLimit: Int = 50
        const val DriveInlineReadLimitBytes: Long = 5L * 1024L * 1024L
        const val DriveDownloadLimitBytes: Long = 64L * 1024L * 1024L
        /**
         * This descriptor labels plugin deletes that ran after host confirmation when an action
         * execution contract is present.
         */
        val DeleteActionDescriptor = ActionDescriptor(
            module = "plugin-runtime",
            scene = "drive",
            actionType = "delete",
            flowName = "host_confirmed",
        )
    }
}
