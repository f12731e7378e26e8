/*
 * Carries initial composer prompts for a coding project from the code that stores them to the code
 * that opens the project, using one process-wide state flow map keyed by project id. put replaces
 * any entry for the same id and trims the oldest entries. take removes and returns an entry
 * atomically, so a second take for the same id gets null.
 */
package com.elroren.launcher

import com.elroren.feature.coding.CodingInitialProjectContext
import com.elroren.inputarea.ChatInputPromptBlock
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * Holds initial composer prompts per project id until they are taken.
 * Entries are single-use and at most [MaximumEntries] are kept, oldest dropped first.
 */
internal object CozeCodingInitialPromptHandoff {
    private const val MaximumEntries = 32

    private val prompts = MutableStateFlow<Map<String, Content>>(emptyMap())

    fun put(
        projectId: String,
        blocks: List<ChatInputPromptBlock>,
        initialProjectContext: CodingInitialProjectContext? = null,
    ) {
        // Blank ids are ignored. Content with no blocks is stored only when a project context is
        // given.
        if (projectId.isBlank() || (blocks.isEmpty() && initialProjectContext == null)) return
        prompts.update { current ->
            LinkedHashMap(current).apply {
                // Removing the entry first re-inserts it at the end, so insertion order tracks
                // recency. Trimming from keys.first() then drops the oldest, for example the first
                // id once a 33rd distinct one is added.
                remove(projectId)
                put(projectId, Content(blocks, initialProjectContext))
                while (size > MaximumEntries) {
                    remove(keys.first())
                }
            }
        }
    }

    fun take(projectId: String): Content? {
        if (projectId.isBlank()) return null
        // Compare-and-set retries whenever another caller changed the map between the read and the
        // write, so only one caller receives a given entry.
        while (true) {
            val current = prompts.value
            val handoff = current[projectId] ?: return null
            if (prompts.compareAndSet(current, current - projectId)) return handoff
        }
    }

    data class Content(
        val prompt: List<ChatInputPromptBlock>,
        val initialProjectContext: CodingInitialProjectContext?,
    )
}
