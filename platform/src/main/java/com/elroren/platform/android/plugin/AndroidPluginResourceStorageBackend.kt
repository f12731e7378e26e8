/*
 * Stores plugin resource bundles on disk under a private root, split into per-handle staging
 * directories, persistent bundles named by cache key, and one session directory per instance. A
 * caller creates a staging handle, streams an archive into it and finishes it, then walks the
 * archive events while writing each entry. It then writes the ready marker and either publishes or
 * discards. Publishing moves the extracted tree atomically into place and returns a bundle handle
 * that serves reads until it is released. Each instance guards its maps with its own lock, while
 * instances on the same root share a mutation lock and a process-wide count of open handles per
 * directory that shields live directories from pruning and cleanup.
 */
package com.elroren.platform.android.plugin

import android.content.Context

import com.elroren.runtime.plugin.PluginResourceArchiveEvent
import com.elroren.runtime.plugin.PluginResourceBundleRef
import com.elroren.runtime.plugin.PluginResourcePersistence
import com.elroren.runtime.plugin.PluginResourceStagingRef
import com.elroren.runtime.plugin.PluginResourceStorageBackend
import com.elroren.runtime.plugin.PluginResourceStoreException
import com.elroren.runtime.plugin.normalizePluginResourcePath

import java.io.File
import java.io.FileOutputStream
import java.nio.file.AtomicMoveNotSupportedException
import java.nio.file.FileAlreadyExistsException
import java.nio.file.Files
import java.nio.file.LinkOption
import java.nio.file.StandardCopyOption
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.io.path.isDirectory
import kotlin.io.path.isRegularFile
import kotlin.io.path.isSymbolicLink

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow

internal class AndroidPluginResourceStorageBackend(
    private val root: File,
    private val ioDispatcher: CoroutineDispatcher,
) : PluginResourceStorageBackend {
    /**
     * Mutable state of one staging handle. archiveOutput is non-null until the archive is finished
     * or the handle closed. entryTarget is non-null while an entry is open, and entryOutput is set
     * only when that entry is a file.
     */
    data class StagingRecord(
        val directory: File,
        val archive: File,
        val extraction: File,
        var archiveOutput: FileOutputStream?,
        var entryTarget: File? = null,
        var entryOutput: FileOutputStream? = null,
        var entryDirectory: Boolean = false,
    )

    /**
     * Directory and persistence that a bundle handle was issued for. One directory can back
     * several handles, and each handle counts once in the active references.
     */
    data class BundleRecord(
        val directory: File,
        val persistence: PluginResourcePersistence,
    )

    /**
     * Guards the staging, bundles and sessionReady maps of this instance. It is always taken
     * before cacheMutationLock, never after it, so the two locks keep one order.
     */
    private val lock = Any()
    private val staging = mutableMapOf<String, StagingRecord>()
    private val bundles = mutableMapOf<String, BundleRecord>()
    /**
     * Maps a cache key to its session-only bundle directory. Session bundles get random directory
     * names, so this map is the only way findReady locates them.
     */
    private val sessionReady = mutableMapOf<String, File>()
    private val stagingRoot = File(root, "staging")
    private val bundleRoot = File(root, "bundles")
    private val sessionParentRoot = File(root, "sessions")
    /**
     * A fresh random directory per instance, so session bundles of earlier instances stay apart
     * and are removed by the stale cleanup in init.
     */
    private val sessionRoot = File(sessionParentRoot, UUID.randomUUID().toString())
    /**
     * Shared by every instance whose root has the same canonical path. Eviction, cleanup and
     * publish on one root therefore never interleave across instances.
     */
    private val cacheMutationLock: Any = CacheLocks.computeIfAbsent(root.canonicalPath) { Any() }

    /**
     * Places the root inside the application cache directory, which is an absolute path as the
     * init check requires.
     */
    constructor(
        context: Context,
        ioDispatcher: CoroutineDispatcher,
    ) : this(
        File(context.applicationContext.cacheDir, "plugin-runtime/resources"),
        ioDispatcher,
    )

    /**
     * Creates all areas before cleaning them. Cleanup runs under the shared mutation lock so
     * another instance on the same root cannot publish or prune at the same moment.
     */
    init {
        require(root.isAbsolute) { "Plugin resource root must be absolute" }
        ensurePrivateDirectory(root)
        ensurePrivateDirectory(stagingRoot)
        ensurePrivateDirectory(bundleRoot)
        ensurePrivateDirectory(sessionParentRoot)
        ensurePrivateDirectory(sessionRoot)
        synchronized(cacheMutationLock) {
            cleanStaleTransientDirectories(stagingRoot)
            // Excludes this instance's own session directory, which was just created.
            cleanStaleTransientDirectories(sessionParentRoot, exclude = sessionRoot)
            prunePersistentCache()
        }
    }

    /**
     * Returns a new handle for an already published bundle, or null when none is ready.
     */
    override suspend fun findReady(
        cacheKey: String,
        persistence: PluginResourcePersistence,
    ): PluginResourceBundleRef? = synchronized(lock) {
        requireValidCacheKey(cacheKey)
        synchronized(cacheMutationLock) {
            val directory = when (persistence) {
                PluginResourcePersistence.PERSISTENT_RELEASE,
                PluginResourcePersistence.PERSISTENT_DRAFT,
                -> File(bundleRoot, cacheKey)

                PluginResourcePersistence.SESSION_ONLY -> sessionReady[cacheKey]
            }
            // A session key that was never published in this instance has no entry, so it reports
            // nothing ready.
            if (directory == null) return@synchronized null

            // A directory without a valid marker is a partial or damaged bundle. It is deleted,
            // and a session mapping to it is dropped, so the caller rebuilds it.
            if (!isReadyDirectory(directory)) {
                if (persistence == PluginResourcePersistence.SESSION_ONLY) {
                    sessionReady.remove(cacheKey)
                }
                directory.deleteRecursivelyNoFollow()
                return@synchronized null
            }
            // Refreshing the marker's modification time marks the bundle as recently used, which
            // is the order prunePersistentCache evicts by.
            if (persistence != PluginResourcePersistence.SESSION_ONLY) {
                touch(directory)
            }
            allocateBundle(directory, persistence)
        }
    }

    /**
     * The cache key is only validated here; the publish target is chosen later from the key given
     * to publish.
     */
    override suspend fun createStaging(
        cacheKey: String,
        persistence: PluginResourcePersistence,
    ): PluginResourceStagingRef = synchronized(lock) {
        requireValidCacheKey(cacheKey)
        // The token is unique among open staging handles and also names the staging directory.
        // mkdir fails if a directory of that name is already on disk.
        val token = uniqueToken(staging)
        val directory = File(stagingRoot, token)
        val extraction = File(directory, ExtractionDirectory)
        check(directory.mkdir() && extraction.mkdir()) {
            "Unable to create Plugin resource staging"
        }
        val archive = File(directory, ArchivePartName)
        staging[token] = StagingRecord(
            directory = directory,
            archive = archive,
            extraction = extraction,
            archiveOutput = FileOutputStream(archive, false),
        )
        PluginResourceStagingRef(token)
    }

    /**
     * Appends to the archive part file, which is still open from createStaging.
     */
    override suspend fun appendArchive(
        staging: PluginResourceStagingRef,
        bytes: ByteArray,
    ): Unit = synchronized(lock) {
        // The safe call yields null only when the archive stream is already closed, so writing
        // after finishArchive fails here.
        check(requireStaging(staging).archiveOutput?.write(bytes) != null) {
            "Plugin resource archive is already closed"
        }
    }

    /**
     * Syncs before closing so the archive bytes are on disk before extraction reads them.
     */
    override suspend fun finishArchive(staging: PluginResourceStagingRef): Unit = synchronized(lock) {
        val record = requireStaging(staging)
        val output = checkNotNull(record.archiveOutput) { "Plugin resource archive is already closed" }
        output.fd.sync()
        output.close()
        record.archiveOutput = null
        // Caps the finished archive at 128 MiB (134,217,728 bytes). On failure the handle stays
        // registered with its stream closed until discard.
        check(record.archive.isFile && record.archive.length() <= 128L * 1024L * 1024L) {
            "Invalid Plugin resource archive"
        }
    }

    /**
     * Takes the lock only to look the archive file up; the returned flow reads the file later,
     * outside the lock.
     */
    override fun archiveEvents(staging: PluginResourceStagingRef): Flow<PluginResourceArchiveEvent> {
        val archive = synchronized(lock) {
            val record = requireStaging(staging)
            check(record.archiveOutput == null) { "Plugin resource archive is not finished" }
            record.archive
        }
        return AndroidPluginZipArchive(archive, ioDispatcher).events()
    }

    /**
     * Opens one extracted entry. Only one entry may be open per handle, and an entry must be
     * finished before the next begins.
     */
    override suspend fun beginEntry(
        staging: PluginResourceStagingRef,
        path: String,
        directory: Boolean,
    ): Unit = synchronized(lock) {
        val normalized = normalizePluginResourcePath(path) ?: throw PluginResourceStoreException("archive_entry_path")
        val record = requireStaging(staging)
        check(record.entryOutput == null && record.entryTarget == null) { "Plugin resource entry is already open" }
        // Canonicalizing resolves ".." and existing links, so the descendant check below sees the
        // real location.
        val target = File(record.extraction, normalized).canonicalFile
        requireDescendant(record.extraction, target)
        // Refusing an existing target rejects duplicate archive entries, and the link walk rejects
        // parents that reach through a symbolic link.
        check(!target.exists() && !hasSymbolicLink(record.extraction, target.parentFile)) {
            "Plugin resource entry conflicts with staged content"
        }
        val parent = checkNotNull(target.parentFile) { "Plugin resource entry has no parent" }
        check(parent.mkdirs() || parent.isDirectory) { "Unable to create Plugin resource entry parent" }
        record.entryTarget = target
        record.entryDirectory = directory
        // A directory entry is created immediately and takes no bytes, while a file entry keeps an
        // open stream for appendEntry.
        if (directory) {
            check(target.mkdir()) { "Unable to create Plugin resource directory" }
        } else {
            record.entryOutput = FileOutputStream(target, false)
        }
    }

    override suspend fun appendEntry(
        staging: PluginResourceStagingRef,
        bytes: ByteArray,
    ): Unit = synchronized(lock) {
        val output = checkNotNull(requireStaging(staging).entryOutput) {
            "Plugin resource file entry is not open"
        }
        output.write(bytes)
    }

    /**
     * Closes the open entry and checks that its target on disk is still the kind that was created,
     * then clears the entry state.
     */
    override suspend fun finishEntry(staging: PluginResourceStagingRef): Unit = synchronized(lock) {
        val record = requireStaging(staging)
        val target = checkNotNull(record.entryTarget) { "Plugin resource entry is not open" }
        if (record.entryDirectory) {
            check(target.isDirectory) { "Plugin resource directory entry was replaced" }
        } else {
            val output = checkNotNull(record.entryOutput) { "Plugin resource file entry is not open" }
            output.fd.sync()
            output.close()
            // Checks the path without following links, so a file that was swapped for a link after
            // writing is rejected.
            check(target.isFile && !target.toPath().isSymbolicLink()) {
                "Plugin resource file entry was replaced"
            }
        }
        record.entryOutput = null
        record.entryTarget = null
        record.entryDirectory = false
    }

    /**
     * The marker is written last and synced, so a tree counts as ready only once every entry was
     * written through.
     */
    override suspend fun writeReadyMarker(staging: PluginResourceStagingRef): Unit = synchronized(lock) {
        val record = requireStaging(staging)
        check(record.entryOutput == null && record.entryTarget == null) {
            "Plugin resource entry is still open"
        }
        FileOutputStream(File(record.extraction, ReadyMarkerName), false).use { output ->
            output.write(ReadyMarkerBody)
            output.fd.sync()
        }
    }

    /**
     * Publishes the extracted tree under the cache key, or under a fresh session name, and returns
     * a handle to the published directory.
     */
    override suspend fun publish(
        staging: PluginResourceStagingRef,
        cacheKey: String,
        persistence: PluginResourcePersistence,
    ): PluginResourceBundleRef = synchronized(lock) {
        requireValidCacheKey(cacheKey)
        val record = requireStaging(staging)
        check(isReadyDirectory(record.extraction)) { "Plugin resource staging is not ready" }
        val target = when (persistence) {
            PluginResourcePersistence.PERSISTENT_RELEASE,
            PluginResourcePersistence.PERSISTENT_DRAFT,
            -> File(bundleRoot, cacheKey)

            PluginResourcePersistence.SESSION_ONLY -> File(sessionRoot, uniqueFileName(sessionRoot))
        }
        // Re-checks the target under the shared lock because another instance on the same root may
        // publish the same key concurrently.
        synchronized(cacheMutationLock) {
            if (target.exists() && !isReadyDirectory(target)) {
                target.deleteRecursivelyNoFollow()
            }
            // An existing ready persistent bundle is the same key's content, so it is kept and
            // this staging copy is thrown away. For a session target, which is freshly named, this
            // check fails.
            if (target.exists()) {
                check(persistence != PluginResourcePersistence.SESSION_ONLY && isReadyDirectory(target)) {
                    "Plugin resource publish target already exists"
                }
                record.extraction.deleteRecursivelyNoFollow()
            } else {
                try {
                    // The atomic rename makes the tree appear whole or not at all; readers never
                    // see a half-moved directory.
                    Files.move(record.extraction.toPath(), target.toPath(), StandardCopyOption.ATOMIC_MOVE)
                } catch (_: FileAlreadyExistsException) {
                    check(persistence != PluginResourcePersistence.SESSION_ONLY && isReadyDirectory(target)) {
                        "Concurrent Plugin resource publish produced an invalid winner"
                    }
                    record.extraction.deleteRecursivelyNoFollow()
                } catch (error: AtomicMoveNotSupportedException) {
                    throw IllegalStateException("Atomic Plugin resource publish is unavailable", error)
                }
            }
        }
        // Refreshes the new bundle's access time and prunes, protecting the target so it cannot be
        // evicted before its handle is taken.
        if (persistence != PluginResourcePersistence.SESSION_ONLY) {
            synchronized(cacheMutationLock) {
                touch(target)
                prunePersistentCache(protected = target)
            }
        }
        closeStaging(record)
        record.directory.deleteRecursivelyNoFollow()
        this.staging.remove(staging.opaqueValue)
        // Replaces any earlier session mapping for this key with the new directory.
        if (persistence == PluginResourcePersistence.SESSION_ONLY) sessionReady[cacheKey] = target
        allocateBundle(target, persistence)
    }

    /**
     * Closes and deletes a staging handle. An unknown or already removed handle is ignored.
     */
    override suspend fun discard(staging: PluginResourceStagingRef): Unit = synchronized(lock) {
        this.staging.remove(staging.opaqueValue)?.let { record ->
            closeStaging(record)
            record.directory.deleteRecursivelyNoFollow()
        }
    }

    /**
     * Returns null for an invalid path, unknown handle, bundle no longer ready, missing or
     * non-regular file, or a link on the way. It throws only when the file exceeds 50 MiB.
     */
    override suspend fun read(
        bundle: PluginResourceBundleRef,
        relativePath: String,
    ): ByteArray? = synchronized(lock) {
        val path = normalizePluginResourcePath(relativePath) ?: return@synchronized null
        val record = bundles[bundle.opaqueValue] ?: return@synchronized null
        if (!isReadyDirectory(record.directory)) return@synchronized null
        // Canonicalizing resolves links before the descendant check, and the no-follow test
        // rejects a target that is itself a link.
        val target = File(record.directory, path).canonicalFile
        requireDescendant(record.directory, target)
        if (!target.toPath().isRegularFile(LinkOption.NOFOLLOW_LINKS) || hasSymbolicLink(record.directory, target)) {
            return@synchronized null
        }
        val size = target.length()
        if (size < 0L || size > 50L * 1024L * 1024L) {
            throw PluginResourceStoreException("stored_entry_size_limit")
        }
        target.readBytes()
    }

    /**
     * Drops the handle and its active reference. With delete set, the directory is removed along
     * with any session mapping to it. Otherwise a persistent release prunes, since this bundle may
     * now be evictable.
     */
    override suspend fun release(
        bundle: PluginResourceBundleRef,
        delete: Boolean,
    ): Unit = synchronized(lock) {
        val record = bundles.remove(bundle.opaqueValue) ?: return@synchronized
        releaseActiveReference(record.directory)
        if (delete) {
            sessionReady.entries.removeAll { it.value == record.directory }
            synchronized(cacheMutationLock) { record.directory.deleteRecursivelyNoFollow() }
        } else if (record.persistence != PluginResourcePersistence.SESSION_ONLY) {
            synchronized(cacheMutationLock) { prunePersistentCache() }
        }
    }

    private fun requireStaging(ref: PluginResourceStagingRef): StagingRecord =
        checkNotNull(staging[ref.opaqueValue]) { "Unknown Plugin resource staging handle" }

    /**
     * Each call issues a new token and adds one active reference to the directory; release removes
     * both.
     */
    private fun allocateBundle(
        directory: File,
        persistence: PluginResourcePersistence,
    ): PluginResourceBundleRef {
        val token = uniqueToken(bundles)
        bundles[token] = BundleRecord(directory, persistence)
        retainActiveReference(directory)
        return PluginResourceBundleRef(token)
    }

    /**
     * Failures while closing are ignored so cleanup can always go on to delete the directory.
     */
    private fun closeStaging(record: StagingRecord) {
        runCatching { record.entryOutput?.close() }
        runCatching { record.archiveOutput?.close() }
        record.entryOutput = null
        record.archiveOutput = null
        record.entryTarget = null
    }

    /**
     * Appending the separator keeps a sibling such as "res2" from passing as inside "res".
     */
    private fun requireDescendant(root: File, target: File) {
        val rootPath = root.canonicalPath.trimEnd(File.separatorChar) + File.separator
        check(target.canonicalPath.startsWith(rootPath)) { "Plugin resource path escaped its root" }
    }

    // Reports a symbolic link anywhere between the target and the root, or a target outside the root.
    private fun hasSymbolicLink(root: File, target: File?): Boolean {
        // A missing target counts as unsafe.
        target ?: return true
        val rootPath = root.canonicalFile.toPath()
        // The walk starts at the path as given, so links in it are found before canonicalization
        // would resolve them.
        var cursor = target.toPath()
        if (!cursor.normalize().startsWith(rootPath)) return true
        while (cursor != rootPath) {
            if (cursor.isSymbolicLink()) return true
            cursor = cursor.parent ?: return true
        }
        return rootPath.isSymbolicLink()
    }

    /**
     * Throws when the directory cannot be created or is a symbolic link.
     */
    private fun ensurePrivateDirectory(directory: File) {
        check(directory.mkdirs() || directory.isDirectory) { "Unable to create Plugin resource root" }
        check(!directory.toPath().isSymbolicLink()) { "Plugin resource root cannot be a symbolic link" }
    }

    /**
     * Links are deleted as links and never followed, so content outside the tree survives.
     * Directories are emptied before they are removed. The method throws on the first item it
     * cannot delete.
     */
    private fun File.deleteRecursivelyNoFollow() {
        if (!exists() && !toPath().isSymbolicLink()) return
        if (!toPath().isSymbolicLink() && isDirectory) {
            listFiles()?.forEach { it.deleteRecursivelyNoFollow() }
        }
        check(delete()) { "Unable to delete Plugin resource cache item" }
    }

    /**
     * The access time lives on the ready marker, not the directory, so creating or removing
     * entries does not change it.
     */
    private fun touch(directory: File) {
        check(File(directory, ReadyMarkerName).setLastModified(System.currentTimeMillis())) {
            "Unable to update Plugin resource cache access time"
        }
    }

    /**
     * Deletes broken bundles that have no open handle, then evicts ready ones least recently used
     * first until at most 64 remain and they total at most 512 MiB. For example, 70 inactive 1 MiB
     * bundles lose the 6 oldest.
     */
    private fun prunePersistentCache(protected: File? = null) {
        val candidates = bundleRoot.listFiles().orEmpty().mapNotNull { directory ->
            if (!isReadyDirectory(directory)) {
                if (!isActive(directory)) {
                    directory.deleteRecursivelyNoFollow()
                }
                return@mapNotNull null
            }
            CacheCandidate(
                directory = directory,
                size = directorySizeNoFollow(directory),
                lastAccessMillis = File(directory, ReadyMarkerName).lastModified(),
            )
        }.toMutableList()
        var count = candidates.size
        // The sum saturates at Long.MAX_VALUE instead of overflowing.
        var bytes = candidates.fold(0L) { total, item ->
            if (Long.MAX_VALUE - total < item.size) Long.MAX_VALUE else total + item.size
        }
        // Ties on access time are broken by directory name, so the eviction order is repeatable.
        candidates.sortWith(compareBy(CacheCandidate::lastAccessMillis, { it.directory.name }))
        for (candidate in candidates) {
            if (count <= 64 &&
                bytes <= 512L * 1024L * 1024L
            ) {
                // The list is sorted, so once both limits hold no later candidate needs to go.
                break
            }
            // Protected and in-use bundles are skipped but still count, so limits can stay
            // exceeded while every remaining bundle is in use.
            if (candidate.directory == protected || isActive(candidate.directory)) continue
            candidate.directory.deleteRecursivelyNoFollow()
            count -= 1
            bytes = (bytes - candidate.size).coerceAtLeast(0L)
        }
    }

    /**
     * Symbolic links add zero bytes and are never entered. The sum saturates like the one in
     * prunePersistentCache.
     */
    private fun directorySizeNoFollow(directory: File): Long {
        if (directory.toPath().isSymbolicLink()) return 0L
        if (directory.isFile) return directory.length().coerceAtLeast(0L)
        return directory.listFiles().orEmpty().fold(0L) { total, item ->
            val size = directorySizeNoFollow(item)
            if (Long.MAX_VALUE - total < size) Long.MAX_VALUE else total + size
        }
    }

    /**
     * Removes children of the parent that are older than 24 hours and hold no open bundle. A
     * modification time of 0, which File reports when unknown, never qualifies.
     */
    private fun cleanStaleTransientDirectories(parent: File, exclude: File? = null) {
        val cutoff = System.currentTimeMillis() - TransientRetentionMillis
        parent.listFiles().orEmpty().forEach { child ->
            if (child != exclude && !isDirectoryTreeActive(child)) {
                val modified = child.lastModified()
                if (modified in 1..<cutoff) child.deleteRecursivelyNoFollow()
            }
        }
    }

    // True while any referenced bundle lives below the given directory.
    private fun isDirectoryTreeActive(directory: File): Boolean {
        // The trailing separator limits the match to paths strictly below the directory.
        val candidatePath = directory.canonicalPath.trimEnd(File.separatorChar) + File.separator
        return ActiveBundleReferences.any { (path, count) ->
            count.get() > 0 && path.startsWith(candidatePath)
        }
    }

    /**
     * The counter is created on first use; compute makes the create-and-increment a single step
     * per key.
     */
    private fun retainActiveReference(directory: File) {
        ActiveBundleReferences.compute(directory.canonicalPath) { _, count ->
            (count ?: AtomicInteger()).also { it.incrementAndGet() }
        }
    }

    /**
     * Returning null from computeIfPresent removes the entry once the count reaches zero, so the
     * map holds only live directories.
     */
    private fun releaseActiveReference(directory: File) {
        ActiveBundleReferences.computeIfPresent(directory.canonicalPath) { _, count ->
            count.takeIf { it.decrementAndGet() != 0 }
        }
    }

    private fun isActive(directory: File): Boolean =
        ActiveBundleReferences[directory.canonicalPath]?.get()?.let { it > 0 } == true

    /**
     * Accepts exactly 64 lowercase hexadecimal characters, which also keeps the key from holding
     * separators or "..".
     */
    private fun requireValidCacheKey(cacheKey: String) {
        require(CacheKey.matches(cacheKey)) { "Plugin resource cache key must be SHA-256" }
    }

    /**
     * Ready means a real directory, not a link, whose marker is a regular file with exactly the
     * expected bytes. A truncated or foreign marker fails.
     */
    private fun isReadyDirectory(directory: File): Boolean {
        if (!directory.toPath().isDirectory(LinkOption.NOFOLLOW_LINKS)) return false
        val marker = File(directory, ReadyMarkerName)
        return marker.toPath().isRegularFile(LinkOption.NOFOLLOW_LINKS) &&
            marker.length() == ReadyMarkerBody.size.toLong() &&
            marker.readBytes().contentEquals(ReadyMarkerBody)
    }

    /**
     * Tries at most 16 random names before giving up with an error.
     */
    private fun uniqueFileName(parent: File): String {
        repeat(MaxTokenAttempts) {
            val name = UUID.randomUUID().toString()
            if (!File(parent, name).exists()) return name
        }
        error("Unable to allocate Plugin resource directory")
    }

    /**
     * Unique only within the given map, with at most 16 attempts.
     */
    private fun <T> uniqueToken(values: Map<String, T>): String {
        repeat(MaxTokenAttempts) {
            val token = UUID.randomUUID().toString()
            if (token !in values) return token
        }
        error("Unable to allocate Plugin resource token")
    }

    /**
     * A ready persistent bundle under consideration for eviction, with its size and the marker's
     * modification time.
     */
    data class CacheCandidate(
        val directory: File,
        val size: Long,
        val lastAccessMillis: Long,
    )

    private companion object {
        const val ArchivePartName = "bundle.zip.part"
        const val ExtractionDirectory = "extracted"
        const val ReadyMarkerName = ".coze-plugin-ready"
        const val MaxTokenAttempts = 16
        const val TransientRetentionMillis = 24L * 60L * 60L * 1000L
        val ReadyMarkerBody = byteArrayOf('C'.code.toByte(), 'O'.code.toByte(), 'Z'.code.toByte(), 'E'.code.toByte(), 1)
        val CacheKey = Regex("^[a-f0-9]{64}$")
        /**
         * Shared across all instances in the process, keyed by the canonical root path.
         */
        val CacheLocks = ConcurrentHashMap<String, Any>()
        /**
         * Open handle counts per canonical bundle path, shared by every instance so none of them
         * deletes a directory another still reads.
         */
        val ActiveBundleReferences = ConcurrentHashMap<String, AtomicInteger>()
    }
}
