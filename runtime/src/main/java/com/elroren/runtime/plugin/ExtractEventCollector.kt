/*
 * Checks archive events and writes each entry into staging. Its entry count, byte total, open
 * entry and completion flag live in Ref boxes shared with its creator. Each entry must run
 * EntryStart, Chunks, EntryEnd, and Complete must come once with no entry open. An EntryStart or
 * Complete after Complete, or a Chunk or EntryEnd with no entry open, fails as
 * archive_event_order. Entry validation and path normalization come from the store.
 */
package com.elroren.runtime.plugin

import com.elroren.runtime.plugin.DefaultPluginResourceStore.ActiveEntry

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.FlowCollector

private class ExtractEventCollector(
    private val completed: Ref.BooleanRef,
    private val current: Ref.ObjectRef<ActiveEntry?>,
    private val store: DefaultPluginResourceStore,
    private val entries: Ref.IntRef,
    private val paths: MutableSet<String>,
    private val staging: PluginResourceStagingRef,
    private val extractedBytes: Ref.LongRef,
) : FlowCollector<PluginResourceArchiveEvent> {
    override suspend fun emit(value: PluginResourceArchiveEvent) {
        when (value) {
            is PluginResourceArchiveEvent.EntryStart -> {
                if (completed.element || current.element != null) {
                    throw store.failure("archive_event_order")
                }
                // The count is taken before validation, so the 10001st EntryStart fails even if
                // the entry is otherwise valid.
                if (++entries.element > 10000) {
                    throw store.failure("archive_entry_count_limit")
                }
                store.validate(value.entry)
                val normalized = store.normalizeArchivePath(value.entry)
                // Duplicates are found after normalization, so two raw paths that normalize alike
                // collide.
                if (!paths.add(normalized)) {
                    throw store.failure("archive_duplicate_path")
                }
                current.element = ActiveEntry(value.entry, normalized)
                store.backend.beginEntry(
                    staging,
                    normalized,
                    value.entry.kind == PluginArchiveEntryKind.DIRECTORY,
                )
            }

            is PluginResourceArchiveEvent.Chunk -> {
                val active = current.element ?: throw store.failure("archive_event_order")
                if (active.metadata.kind != PluginArchiveEntryKind.REGULAR_FILE) {
                    throw store.failure("archive_directory_data")
                }
                active.actualBytes = store.safeAdd(
                    active.actualBytes,
                    value.bytes.size.toLong(),
                    "archive_entry_size_overflow",
                )
                extractedBytes.element = store.safeAdd(
                    extractedBytes.element,
                    value.bytes.size.toLong(),
                    "archive_total_size_overflow",
                )
                // Per-entry limit 50 MiB, total extracted limit 256 MiB.
                if (active.actualBytes > 52428800L) {
                    throw store.failure("archive_entry_size_limit")
                }
                if (extractedBytes.element > 268435456L) {
                    throw store.failure("archive_total_size_limit")
                }
                // Both counters are updated and checked before appendEntry, so a chunk that
                // crosses either limit is never written.
                store.backend.appendEntry(staging, value.bytes)
            }

            is PluginResourceArchiveEvent.EntryEnd -> {
                val active = current.element ?: throw store.failure("archive_event_order")
                // This also applies to directories: validate forces their declared size to 0 and
                // chunks for them fail, so they pass with 0 bytes.
                if (active.actualBytes != active.metadata.declaredSize) {
                    throw store.failure("archive_entry_size_mismatch")
                }
                store.backend.finishEntry(staging)
                current.element = null
            }

            is PluginResourceArchiveEvent.Complete -> {
                if (completed.element || current.element != null) {
                    throw store.failure("archive_event_order")
                }
                completed.element = true
            }
        }
    }
}
