/*
 * Stores plugin resource bundles on the local file system under a root with staging, bundles and
 * sessions subdirectories, and createPortablePluginResourceStore wires it into a
 * DefaultPluginResourceStore rooted in the system temporary directory. A bundle is built in a
 * staging area: the archive is appended and finished, its entries are written one at a time
 * through beginEntry, appendEntry and finishEntry, a ready marker is written, and publish moves
 * the extraction into place as a persistent or session-only bundle. findReady and publish hand out
 * bundle references that retain their directory in PortablePluginCacheCoordination until release,
 * and cleanup and eviction skip retained directories. Each public call takes the instance mutex
 * (archiveEvents only while looking up its record), and calls that touch shared directories take
 * the coordination mutex inside it.
 */
package com.elroren.runtime.plugin

import com.elroren.runtime.network.CozeNetworkService
import com.elroren.runtime.stability.newStabilityId
import kotlin.text.Regex
import okio.ByteString.Companion.encodeUtf8
import okio.FileSystem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.datetime.Clock
import okio.FileHandle
import okio.Path
import okio.Path.Companion.toPath
import okio.buffer

/**
 * SHA-256 of a fresh stability id as lowercase hex, 64 characters, used for staging tokens, bundle
 * reference tokens and session directory names.
 */
private fun newOpaqueToken(): String = newStabilityId().encodeUtf8().sha256().hex()

fun createPortablePluginResourceStore(
    network: CozeNetworkService,
    platformNamespace: String,
): PluginResourceStore {
    // The pattern allows only 2 to 24 lowercase letters, digits and hyphens, so the namespace
    // cannot add path separators or dots to the directory name built below.
    require(Regex("[a-z0-9-]{2,24}").matches(platformNamespace)) {
        "Plugin resource platform namespace is invalid"
    }
    // The root is a namespace-specific directory directly under the system temporary directory,
    // with a resources child; the backend constructor creates it and its subdirectories.
    val cacheRoot = FileSystem.SYSTEM_TEMPORARY_DIRECTORY
        .resolve("coze-plugin-runtime-$platformNamespace")
        .resolve("resources")
    return DefaultPluginResourceStore(
        network = network,
        backend = PortablePluginResourceStorageBackend(cacheRoot.toString()),
    )
}

/**
 * Only findReady and createStaging call ensureStartupPrepared; every other operation needs a
 * staging or bundle handle that traces back to one of those two.
 */
public class PortablePluginResourceStorageBackend(
    rootPath: String,
    private val fileSystem: FileSystem = FileSystem.SYSTEM,
) : PluginResourceStorageBackend {
    /**
     * Directory and persistence behind one bundle reference; persistence decides whether release
     * prunes the persistent cache.
     */
    data class BundleRecord(
        val directory: Path,
        val persistence: PluginResourcePersistence,
    )

    /**
     * Mutable progress of one staging area: archiveHandle is null once finishArchive has run,
     * archiveOffset counts archive bytes written, and the entry fields describe the single entry
     * opened by beginEntry until finishEntry clears them.
     */
    data class StagingRecord(
        val directory: Path,
        val archive: Path,
        val extraction: Path,
        var archiveHandle: FileHandle?,
        var archiveOffset: Long = 0,
        var entryTarget: Path? = null,
        var entryHandle: FileHandle? = null,
        var entryDirectory: Boolean = false,
        var entryOffset: Long = 0,
    )

    /**
     * One ready persistent bundle considered for eviction, with its recursive size and last
     * recorded access time.
     */
    data class CacheCandidate(
        val directory: Path,
        val size: Long,
        val lastAccessMillis: Long,
    )

    /**
     * Guards every map and flag below; it is always taken before
     * PortablePluginCacheCoordination.mutex where both are held, and neither Mutex is reentrant,
     * so that order must be kept.
     */
    private val mutex = Mutex()
    private val root = rootPath.toPath(normalize = true)
    private val stagingRoot = root / "staging"
    private val bundleRoot = root / "bundles"
    private val sessionParentRoot = root / "sessions"
    /**
     * A fresh random subdirectory per backend instance, so session-only bundles of different
     * instances never share a directory.
     */
    private val sessionRoot = sessionParentRoot / newOpaqueToken()
    /**
     * Keyed by the token handed out as PluginResourceStagingRef; entries are removed by publish or
     * discard.
     */
    private val staging = mutableMapOf<String, StagingRecord>()
    /**
     * Keyed by bundle reference token; each entry holds one retain on its directory until release.
     */
    private val bundles = mutableMapOf<String, BundleRecord>()
    /**
     * Maps a cache key to the session directory published for it; a later session publish for the
     * same key replaces the mapping.
     */
    private val sessionReady = mutableMapOf<String, Path>()
    /**
     * Per instance; whether the root has been wiped in this process is tracked separately in
     * PortablePluginCacheCoordination.
     */
    private var startupPrepared = false

    /**
     * Creates the layout eagerly and fails if any level is a symbolic link; the session directory
     * created here may be wiped and recreated by ensureStartupPrepared.
     */
    init {
        require(root.isAbsolute) { "Plugin resource root must be absolute" }
        ensurePrivateDirectory(root)
        ensurePrivateDirectory(stagingRoot)
        ensurePrivateDirectory(bundleRoot)
        ensurePrivateDirectory(sessionParentRoot)
        ensurePrivateDirectory(sessionRoot)
    }

    /**
     * Persistent bundles are looked up at their fixed path under bundles, session-only ones only
     * through sessionReady, so a session bundle is found only by the instance that published it; a
     * ready hit returns a new retained reference.
     */
    public override suspend fun findReady(cacheKey: String, persistence: PluginResourcePersistence): PluginResourceBundleRef? =
        mutex.withLock {
            ensureStartupPrepared()
            requireValidCacheKey(cacheKey)
            PortablePluginCacheCoordination.mutex.withLock {
                val directory = when (persistence) {
                PluginResourcePersistence.PERSISTENT_RELEASE,
                PluginResourcePersistence.PERSISTENT_DRAFT,
                -> bundleRoot / cacheKey
                PluginResourcePersistence.SESSION_ONLY -> sessionReady[cacheKey]
            } ?: return@withLock null
            if (isReadyDirectory(directory)) {
                // Session bundles are never pruned, so only persistent ones need the access time
                // that orders eviction.
                if (persistence != PluginResourcePersistence.SESSION_ONLY) touch(directory)
                return@withLock allocateBundle(directory, persistence)
            }
            // A directory that fails isReadyDirectory is removed here unless a bundle reference
            // still retains it, and then null is returned.
            if (!PortablePluginCacheCoordination.isActive(directory)) {
                deleteRecursivelyNoFollow(directory)
            }
            if (persistence == PluginResourcePersistence.SESSION_ONLY) sessionReady.remove(cacheKey)
            null
            }
        }

    /**
     * Publish refuses staging without this marker. mustCreate makes it fail if a file with the
     * marker name already exists in the extraction, for instance one staged from the archive; the
     * access marker is written alongside it.
     */
    public override suspend fun writeReadyMarker(staging: PluginResourceStagingRef) {
        mutex.withLock {
            val record = requireStaging(staging)
            check(record.entryHandle == null && record.entryTarget == null) {
                "Plugin resource entry is still open"
            }
            fileSystem.sink(record.extraction / ReadyMarkerName, mustCreate = true)
                .buffer()
                .use { it.write(ReadyMarkerBody) }
            writeAccessTime(record.extraction)
        }
    }

    /**
     * Creates staging/<token> holding an empty extraction directory and an open archive part file;
     * mustCreate on all three makes a leftover with the same token fail instead of being reused.
     * The cache key is only validated here, and publish takes it again.
     */
    public override suspend fun createStaging(cacheKey: String, persistence: PluginResourcePersistence): PluginResourceStagingRef =
        mutex.withLock {
            ensureStartupPrepared()
            requireValidCacheKey(cacheKey)
            val token = uniqueToken(staging)
            val directory = stagingRoot / token
            val extraction = directory / ExtractionDirectory
            fileSystem.createDirectory(directory, mustCreate = true)
            fileSystem.createDirectory(extraction, mustCreate = true)
            val archive = directory / ArchivePartName
            val archiveHandle = fileSystem.openReadWrite(archive, mustCreate = true, mustExist = false)
            staging[token] = StagingRecord(directory = directory, archive = archive, extraction = extraction, archiveHandle = archiveHandle)
            PluginResourceStagingRef(token)
        }

    /**
     * Writes at the tracked offset, so the archive holds exactly the bytes passed, in call order;
     * calling this after finishArchive fails because the handle is null.
     */
    public override suspend fun appendArchive(staging: PluginResourceStagingRef, bytes: ByteArray) {
        mutex.withLock {
            val record = requireStaging(staging)
            val handle = record.archiveHandle ?: error("Plugin resource archive is already closed")
            handle.write(record.archiveOffset, bytes, 0, bytes.size)
            record.archiveOffset += bytes.size
        }
    }

    /**
     * Closing and clearing the handle is what archiveEvents checks to know the archive is
     * complete.
     */
    public override suspend fun finishArchive(staging: PluginResourceStagingRef) {
        mutex.withLock {
            val record = requireStaging(staging)
            val handle = record.archiveHandle ?: error("Plugin resource archive is already closed")
            handle.flush()
            handle.close()
            record.archiveHandle = null
            val size = fileSystem.metadata(record.archive).size ?: error("Plugin resource archive size is unavailable")
            // The file size must equal the bytes appended and must not exceed 134,217,728 bytes
            // (128 MiB); for example, 200 MiB appended fails here, after the bytes were already
            // written.
            if (size != record.archiveOffset || size > 134_217_728L) {
                error("Invalid Plugin resource archive")
            }
        }
    }

    /**
     * A cold flow: nothing is read until collection, and the instance lock is held only to look up
     * the archive path, so parsing the zip does not block other calls on this backend.
     */
    public override fun archiveEvents(staging: PluginResourceStagingRef): Flow<PluginResourceArchiveEvent> = flow {
        val archive = mutex.withLock {
            val record = requireStaging(staging)
            if (record.archiveHandle != null) error("Plugin resource archive is not finished")
            record.archive
        }
        emitAll(PortablePluginZipArchive(fileSystem, archive).events())
    }

    /**
     * Only one entry may be open at a time, and an existing path is rejected, so a duplicate entry
     * such as a second a/b.txt fails instead of overwriting the first.
     */
    public override suspend fun beginEntry(staging: PluginResourceStagingRef, path: String, directory: Boolean) {
        mutex.withLock {
            // Paths rejected by normalizePluginResourcePath surface as a store exception with the
            // archive_entry_path code rather than a state error.
            val normalized = normalizePluginResourcePath(path)
                ?: throw PluginResourceStoreException("archive_entry_path")
            val record = requireStaging(staging)
            if (record.entryHandle != null || record.entryTarget != null) {
                error("Plugin resource entry is already open")
            }
            // requireDescendant rejects a path that resolves to the extraction directory itself or
            // leaves it through ..
            val target = record.extraction.resolve(normalized, normalize = true)
            requireDescendant(record.extraction, target)
            if (fileSystem.metadataOrNull(target) != null) {
                error("Plugin resource entry conflicts with staged content")
            }
            // If an earlier entry created a as a file, an entry a/b fails here because a is not a
            // directory.
            ensureSafeParentDirectories(record.extraction, checkNotNull(target.parent) { "Missing entry parent" })
            record.entryTarget = target
            record.entryDirectory = directory
            // Directory entries are created at once and get no handle, so appendEntry on them
            // fails.
            if (directory) {
                fileSystem.createDirectory(target, mustCreate = true)
            } else {
                record.entryHandle = fileSystem.openReadWrite(target, mustCreate = true, mustExist = false)
            }
        }
    }

    /**
     * Writes at entryOffset, which finishEntry later compares with the file size.
     */
    public override suspend fun appendEntry(staging: PluginResourceStagingRef, bytes: ByteArray) {
        mutex.withLock {
            val record = requireStaging(staging)
            val handle = record.entryHandle ?: error("Plugin resource file entry is not open")
            handle.write(record.entryOffset, bytes, 0, bytes.size)
            record.entryOffset += bytes.size
        }
    }

    /**
     * Unknown or already removed handles are ignored, so discarding twice or after publish does
     * nothing; handles are closed before the directory is deleted.
     */
    public override suspend fun discard(staging: PluginResourceStagingRef) {
        mutex.withLock {
            val record = this.staging.remove(staging.opaqueValue)
            if (record != null) {
                closeStaging(record)
                deleteRecursivelyNoFollow(record.directory)
            }
        }
    }

    /**
     * Verifies that the entry on disk is still the kind beginEntry created before clearing the
     * entry state.
     */
    public override suspend fun finishEntry(staging: PluginResourceStagingRef) {
        mutex.withLock {
            val record = requireStaging(staging)
            val target = record.entryTarget ?: error("Plugin resource entry is not open")
            if (record.entryDirectory) {
                val metadata = fileSystem.metadata(target)
                check(metadata.isDirectory && metadata.symlinkTarget == null) {
                    "Plugin resource directory entry was replaced"
                }
            } else {
                val handle = record.entryHandle ?: error("Plugin resource file entry is not open")
                handle.flush()
                handle.close()
                val metadata = fileSystem.metadata(target)
                // Example: three appends of 10 bytes leave entryOffset at 30, so the file must be
                // exactly 30 bytes, regular and not a symbolic link.
                check(
                    metadata.isRegularFile &&
                        metadata.symlinkTarget == null &&
                        metadata.size == record.entryOffset,
                ) { "Plugin resource file entry was replaced" }
            }
            // Resetting these fields is what lets beginEntry open the next entry and
            // writeReadyMarker proceed.
            record.entryHandle = null
            record.entryTarget = null
            record.entryDirectory = false
            record.entryOffset = 0
        }
    }

    /**
     * A failure before the staging record is removed leaves it registered, so the caller can still
     * discard it.
     */
    public override suspend fun publish(
        staging: PluginResourceStagingRef,
        cacheKey: String,
        persistence: PluginResourcePersistence,
    ): PluginResourceBundleRef =
        mutex.withLock {
            requireValidCacheKey(cacheKey)
            val record = requireStaging(staging)
            check(isReadyDirectory(record.extraction)) { "Plugin resource staging is not ready" }
            PortablePluginCacheCoordination.mutex.withLock {
                // Persistent targets are shared by every backend on this root; session targets are
                // always a new random directory under this instance's session directory.
                val target = when (persistence) {
                    PluginResourcePersistence.PERSISTENT_RELEASE,
                    PluginResourcePersistence.PERSISTENT_DRAFT,
                    -> bundleRoot / cacheKey
                    PluginResourcePersistence.SESSION_ONLY -> sessionRoot / newOpaqueToken()
                }
                // An existing ready persistent bundle for the same key counts as already
                // published: the new extraction is dropped and the existing directory is returned.
                // An existing session target or a persistent one without a valid marker is an
                // error.
                if (fileSystem.metadataOrNull(target) != null) {
                    if (persistence == PluginResourcePersistence.SESSION_ONLY || !isReadyDirectory(target)) {
                        error("Plugin resource publish target already exists")
                    }
                    deleteRecursivelyNoFollow(record.extraction)
                } else {
                    // If the move throws but the target has meanwhile become a ready persistent
                    // bundle, this is treated as the same already-published case.
                    try {
                        fileSystem.atomicMove(record.extraction, target)
                    } catch (error: Exception) {
                        if (persistence == PluginResourcePersistence.SESSION_ONLY || !isReadyDirectory(target)) {
                            throw IllegalStateException("Atomic Plugin resource publish failed", error)
                        }
                        deleteRecursivelyNoFollow(record.extraction)
                    }
                }
                // Handles are closed before the staging directory is deleted, and the record is
                // removed last, so a failure during cleanup leaves it discardable.
                closeStaging(record)
                deleteRecursivelyNoFollow(record.directory)
                this@PortablePluginResourceStorageBackend.staging.remove(staging.opaqueValue)
                // Pruning runs before allocateBundle retains the target, which is why the target
                // is passed as preserve.
                if (persistence == PluginResourcePersistence.SESSION_ONLY) {
                    sessionReady[cacheKey] = target
                } else {
                    touch(target)
                    prunePersistentCache(preserve = target)
                }
                allocateBundle(target, persistence)
            }
        }

    /**
     * Returns null for an invalid path, an unknown or released reference, a bundle no longer
     * ready, any symbolic link on the way, or a target that is not a regular file; a path
     * resolving to the bundle root or outside it throws instead.
     */
    public override suspend fun read(bundle: PluginResourceBundleRef, relativePath: String): ByteArray? =
        mutex.withLock {
            val normalized = normalizePluginResourcePath(relativePath) ?: return@withLock null
            val record = bundles[bundle.opaqueValue] ?: return@withLock null
            if (!isReadyDirectory(record.directory)) return@withLock null
            val target = record.directory.resolve(normalized, normalize = true)
            requireDescendant(record.directory, target)
            if (!hasSafePath(record.directory, target)) return@withLock null
            val metadata = fileSystem.metadataOrNull(target)
                ?.takeIf { it.isRegularFile && it.symlinkTarget == null }
                ?: return@withLock null
            val size = metadata.size ?: return@withLock null
            // Files over 52,428,800 bytes (50 MiB) throw a store exception with the
            // stored_entry_size_limit code instead of returning null.
            if (size !in 0L..52_428_800L ||
                size > Int.MAX_VALUE.toLong()
            ) {
                throw PluginResourceStoreException("stored_entry_size_limit")
            }
            fileSystem.openReadOnly(target).use { it.readExactly(0, size.toInt()) }
        }

    /**
     * Releasing an unknown or already released reference does nothing, and each call drops one
     * retain. With delete, the directory and any session mapping pointing at it are removed
     * whatever the remaining retain count; without delete, a persistent release prunes because the
     * directory may now be evictable, while a session directory is left on disk.
     */
    public override suspend fun release(bundle: PluginResourceBundleRef, delete: Boolean) {
        mutex.withLock {
            val record = bundles.remove(bundle.opaqueValue) ?: return
            PortablePluginCacheCoordination.mutex.withLock {
                PortablePluginCacheCoordination.release(record.directory)
                if (delete) {
                    sessionReady.entries.removeAll { it.value == record.directory }
                    deleteRecursivelyNoFollow(record.directory)
                } else if (record.persistence != PluginResourcePersistence.SESSION_ONLY) {
                    prunePersistentCache()
                }
            }
        }
    }

    /**
     * Tokens unknown to this instance, including those already published or discarded, throw
     * IllegalStateException.
     */
    private fun requireStaging(value: PluginResourceStagingRef): StagingRecord =
        staging[value.opaqueValue] ?: error("Unknown Plugin resource staging handle")

    /**
     * The first backend in this process to prepare a root deletes everything under staging and
     * sessions; later backends on the same root skip that wipe. The directories are then
     * recreated, including this instance's session directory, which the wipe removes when this
     * instance is the first.
     */
    private suspend fun ensureStartupPrepared() {
        if (startupPrepared) return
        PortablePluginCacheCoordination.mutex.withLock {
            if (PortablePluginCacheCoordination.markRootInitialized(root)) {
                fileSystem.listOrNull(stagingRoot).orEmpty().forEach(::deleteRecursivelyNoFollow)
                fileSystem.listOrNull(sessionParentRoot).orEmpty().forEach(::deleteRecursivelyNoFollow)
            }
            ensurePrivateDirectory(stagingRoot)
            ensurePrivateDirectory(sessionParentRoot)
            ensurePrivateDirectory(sessionRoot)
            startupPrepared = true
        }
    }

    /**
     * Each reference retains its directory once, so two references to the same bundle keep it
     * active until both are released.
     */
    private fun allocateBundle(directory: Path, persistence: PluginResourcePersistence): PluginResourceBundleRef {
        val value = uniqueToken(bundles)
        bundles[value] = BundleRecord(directory, persistence)
        PortablePluginCacheCoordination.retain(directory)
        return PluginResourceBundleRef(value)
    }

    // Evicts the least recently accessed bundles until the cache is within its count and size limits.
    private fun prunePersistentCache(preserve: Path? = null) {
        // Directories without a valid ready marker are deleted on the way unless retained, and are
        // not counted.
        val ready = fileSystem.listOrNull(bundleRoot).orEmpty()
            .mapNotNull { directory ->
                if (!isReadyDirectory(directory)) {
                    if (!PortablePluginCacheCoordination.isActive(directory)) {
                        deleteRecursivelyNoFollow(directory)
                    }
                    return@mapNotNull null
                }
                // A missing or unreadable access marker reads as 0, so such bundles sort first and
                // are evicted first; equal times are ordered by path.
                CacheCandidate(
                    directory = directory,
                    size = directorySizeNoFollow(directory),
                    lastAccessMillis = readAccessTime(directory),
                )
            }
            .sortedWith(
                compareBy<CacheCandidate>(CacheCandidate::lastAccessMillis, { it.directory.toString() }),
            )
        // Limits are 64 bundles and 536,870,912 bytes (512 MiB). Example: 66 bundles totalling 100
        // MiB evict the two oldest unretained ones and stop at 64; retained bundles and preserve
        // are skipped, so the loop can end with the cache still over a limit.
        var count = ready.size
        var size = ready.fold(0L) { total, candidate ->
            total.safeAdd(candidate.size)
        }
        for (candidate in ready) {
            if (count <= 64 &&
                size <= 536_870_912L
            ) {
                return
            }
            if (candidate.directory == preserve ||
                PortablePluginCacheCoordination.isActive(candidate.directory)
            ) {
                continue
            }
            deleteRecursivelyNoFollow(candidate.directory)
            count -= 1
            size = (size - candidate.size).coerceAtLeast(0L)
        }
    }

    /**
     * Records the current time as the last access used to order eviction.
     */
    private fun touch(directory: Path) {
        writeAccessTime(directory)
    }

    /**
     * Any read or parse failure yields 0.
     */
    private fun readAccessTime(directory: Path): Long =
        runCatching {
            fileSystem.source(directory / AccessMarkerName)
                .buffer()
                .use { it.readUtf8().toLongOrNull() }
        }.getOrNull() ?: 0L

    /**
     * mustCreate = false creates the marker or overwrites it with the current epoch milliseconds
     * as decimal text.
     */
    private fun writeAccessTime(directory: Path) {
        fileSystem.sink(directory / AccessMarkerName, mustCreate = false)
            .buffer()
            .use { it.writeUtf8(Clock.System.now().toEpochMilliseconds().toString()) }
    }

    /**
     * Symbolic links and special files count as 0 and are not followed; sums saturate at
     * Long.MAX_VALUE through safeAdd.
     */
    private fun directorySizeNoFollow(path: Path): Long {
        val metadata = fileSystem.metadataOrNull(path) ?: return 0L
        if (metadata.symlinkTarget != null) return 0L
        if (metadata.isRegularFile) return (metadata.size ?: 0L).coerceAtLeast(0L)
        if (!metadata.isDirectory) return 0L
        var total = 0L
        fileSystem.listOrNull(path).orEmpty().forEach { child ->
            total = total.safeAdd(directorySizeNoFollow(child))
        }
        return total
    }

    /**
     * Ready means a real directory holding a regular, non-link marker file whose length and bytes
     * equal ReadyMarkerBody; a read failure counts as not ready.
     */
    private fun isReadyDirectory(directory: Path): Boolean {
        val metadata = fileSystem.metadataOrNull(directory) ?: return false
        if (!metadata.isDirectory || metadata.symlinkTarget != null) return false
        val marker = directory / ReadyMarkerName
        val markerMetadata = fileSystem.metadataOrNull(marker) ?: return false
        if (
            !markerMetadata.isRegularFile ||
            markerMetadata.symlinkTarget != null ||
            markerMetadata.size != ReadyMarkerBody.size.toLong()
        ) {
            return false
        }
        return runCatching {
            val actual = fileSystem.openReadOnly(marker).use { it.readExactly(0, ReadyMarkerBody.size) }
            actual.contentEquals(ReadyMarkerBody)
        }.getOrDefault(false)
    }

    /**
     * Walks from root one segment at a time, creating missing directories and failing if an
     * existing level is a symbolic link or not a directory, so no parent of an entry is a link.
     */
    private fun ensureSafeParentDirectories(root: Path, parent: Path) {
        requireDescendantOrSame(root, parent)
        var current = root
        for (segment in parent.relativeTo(root).segments) {
            current /= segment
            val metadata = fileSystem.metadataOrNull(current)
            if (metadata == null) {
                fileSystem.createDirectory(current, mustCreate = true)
            } else {
                check(metadata.isDirectory && metadata.symlinkTarget == null) {
                    "Plugin resource entry parent is unsafe"
                }
            }
        }
    }

    /**
     * Read-side counterpart that returns false instead of throwing; it checks the root and every
     * segment down to and including the target for symbolic links.
     */
    private fun hasSafePath(root: Path, target: Path): Boolean {
        requireDescendant(root, target)
        val rootMetadata = fileSystem.metadataOrNull(root) ?: return false
        if (!rootMetadata.isDirectory || rootMetadata.symlinkTarget != null) return false
        var current = root
        for (segment in target.relativeTo(root).segments) {
            current /= segment
            val symlinkTarget = fileSystem.metadataOrNull(current)?.symlinkTarget
            if (symlinkTarget != null) return false
        }
        return true
    }

    /**
     * Like requireDescendantOrSame but also rejects the root itself, so a path must name something
     * inside it.
     */
    private fun requireDescendant(root: Path, target: Path) {
        check(target != root) { "Plugin resource file path must be below its root" }
        requireDescendantOrSame(root, target)
    }

    /**
     * Any .. left in the relative path means target is outside root; for root /r/x and target /r/y
     * the relative path is ../y and the check fails.
     */
    private fun requireDescendantOrSame(root: Path, target: Path) {
        val relative = target.relativeTo(root)
        check(!relative.segments.contains("..")) { "Plugin resource path escaped its root" }
    }

    /**
     * Creates the directory and its parents if needed, then fails if the result is not a directory
     * or is a symbolic link.
     */
    private fun ensurePrivateDirectory(directory: Path) {
        fileSystem.createDirectories(directory)
        val metadata = fileSystem.metadata(directory)
        check(metadata.isDirectory && metadata.symlinkTarget == null) {
            "Plugin resource root cannot be a symbolic link"
        }
    }

    /**
     * Descends only into real directories; a symbolic link is deleted itself and its target is
     * left alone, and a missing path returns quietly.
     */
    private fun deleteRecursivelyNoFollow(path: Path) {
        val metadata = fileSystem.metadataOrNull(path) ?: return
        if (metadata.isDirectory && metadata.symlinkTarget == null) {
            fileSystem.listOrNull(path).orEmpty().forEach(::deleteRecursivelyNoFollow)
        }
        fileSystem.delete(path, mustExist = false)
    }

    /**
     * Close failures are ignored so cleanup continues; the handle fields are cleared either way.
     */
    private fun closeStaging(record: StagingRecord) {
        runCatching { record.entryHandle?.close() }
        runCatching { record.archiveHandle?.close() }
        record.entryHandle = null
        record.archiveHandle = null
        record.entryTarget = null
    }

    /**
     * Loops because one read may return fewer bytes than asked; a read of 0 or -1 before length
     * bytes throws. Example: asking 10 bytes of a file shrunk to 6 reads 6, then fails.
     */
    private fun FileHandle.readExactly(offset: Long, length: Int): ByteArray {
        val bytes = ByteArray(length)
        var position = 0
        while (position < length) {
            val read = read(offset + position, bytes, position, length - position)
            check(read > 0) { "Plugin resource file is truncated" }
            position += read
        }
        return bytes
    }

    /**
     * Accepts exactly 64 lowercase hex characters, which also keeps the key usable as a single
     * directory name under bundles.
     */
    private fun requireValidCacheKey(cacheKey: String) {
        require(CacheKey.matches(cacheKey)) {
            "Plugin resource cache key must be SHA-256"
        }
    }

    /**
     * Tries up to MaxTokenAttempts fresh tokens against the given map's keys before giving up.
     */
    private fun uniqueToken(values: Map<String, *>): String {
        repeat(MaxTokenAttempts) {
            val token = newOpaqueToken()
            if (token !in values) return token
        }
        error("Unable to allocate Plugin resource token")
    }

    /**
     * Saturating addition: a negative operand or an overflowing sum such as Long.MAX_VALUE - 1
     * plus 5 gives Long.MAX_VALUE, which keeps such a total above the prune size limit.
     */
    private fun Long.safeAdd(other: Long): Long =
        if (this < 0 || other < 0 || this > Long.MAX_VALUE - other) {
            Long.MAX_VALUE
        } else {
            this + other
        }

    /**
     * File names used inside staging and bundle directories; ReadyMarkerBody is the exact
     * five-byte content the ready marker must have.
     */
    private companion object {
        const val ExtractionDirectory: String = "extracted"
        const val ArchivePartName: String = "bundle.zip.part"
        const val ReadyMarkerName: String = ".coze-plugin-ready"
        const val AccessMarkerName: String = ".coze-plugin-access"
        const val MaxTokenAttempts: Int = 16

        val ReadyMarkerBody = byteArrayOf(0x43, 0x4F, 0x5A, 0x45, 0x01)
        val CacheKey = Regex("^[a-f0-9]{64}$")
    }
}
