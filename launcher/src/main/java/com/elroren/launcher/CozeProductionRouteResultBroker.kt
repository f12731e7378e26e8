/*
 * Carries results from one screen back to another through counters that change with each save or
 * request, and through callbacks kept under string tokens. A producer raises a generation number,
 * either the user-info job counter or a per-project counter held in Compose state maps, so readers
 * recompose. A consumer then calls the matching consume method, which accepts each generation once
 * and rejects older or repeated ones. The consumed markers and the asset handler map are plain
 * fields, so changing them triggers no recomposition. The broker reaches composables through
 * LocalCozeProductionRouteResultBroker.
 */
package com.elroren.launcher

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf

import com.elroren.feature.settings.ProjectProfileSaveResult
import com.elroren.inputarea.AssetDetailMutation

@Stable
class CozeProductionRouteResultBroker {
    /**
     * Snapshot-backed so that composables reading it recompose on each save. Only
     * markUserInfoJobSaved changes it.
     */
    var userInfoJobRefreshGeneration by mutableIntStateOf(0)
        private set
    var userInfoJobName by mutableStateOf<String?>(null)
        private set
    private val assetMutationHandlers = LinkedHashMap<String, (AssetDetailMutation) -> Unit>()
    private val projectProfileRefreshGenerations = mutableStateMapOf<String, Int>()
    private val conversationFilesRequestGenerations = mutableStateMapOf<String, Int>()
    private val consumedConversationFilesRequestGenerations = LinkedHashMap<String, Int>()
    private var consumedUserInfoJobRefreshGeneration = 0
    private var nextAssetMutationToken = 1L

    /**
     * The returned generation is what callers later pass to consumeUserInfoJobRefresh and
     * completeUserInfoJobRefresh.
     */
    fun markUserInfoJobSaved(jobName: String): Int {
        userInfoJobName = jobName
        userInfoJobRefreshGeneration += 1
        return userInfoJobRefreshGeneration
    }

    fun consumeUserInfoJobRefresh(generation: Int): Boolean {
        // After saves 1 and 2, consume(2) returns true, and then consume(1) and consume(2) both
        // return false.
        if (generation <= consumedUserInfoJobRefreshGeneration) return false
        consumedUserInfoJobRefreshGeneration = generation
        return true
    }

    fun completeUserInfoJobRefresh(generation: Int) {
        // Only the latest generation clears the name, so a late completion from an older save
        // keeps a newer job name visible.
        if (generation != userInfoJobRefreshGeneration) return
        userInfoJobName = null
    }

    fun registerAssetMutationHandler(handler: (AssetDetailMutation) -> Unit): String {
        // Tokens count up from "asset-mutation-1" and are never reused within one broker.
        val token = "asset-mutation-${nextAssetMutationToken++}"
        assetMutationHandlers[token] = handler
        return token
    }

    // Each handler is invoked at most once; it is removed before being called.
    fun dispatchAssetMutation(token: String, mutation: AssetDetailMutation) {
        assetMutationHandlers.remove(token)?.invoke(mutation)
    }

    /**
     * Drops the handler without calling it; an unknown token or one already dispatched does
     * nothing.
     */
    fun unregisterAssetMutationHandler(token: String) {
        assetMutationHandlers.remove(token)
    }

    /**
     * A project that has never been saved reads as generation 0.
     */
    fun projectProfileRefreshGeneration(projectId: String): Int =
        projectProfileRefreshGenerations[projectId].orEmpty()

    fun markProjectProfileSaved(result: ProjectProfileSaveResult) {
        val projectId = result.projectId.trim()
        // Results with a blank project id are ignored, so no counter exists under an empty key.
        if (projectId.isEmpty()) return
        projectProfileRefreshGenerations[projectId] =
            projectProfileRefreshGeneration(projectId) + 1
    }

    fun conversationFilesRequestGeneration(projectId: String): Int =
        conversationFilesRequestGenerations[projectId].orEmpty()

    fun requestConversationFiles(projectId: String) {
        val requestedProjectId = projectId.trim()
        if (requestedProjectId.isEmpty()) return
        conversationFilesRequestGenerations[requestedProjectId] =
            conversationFilesRequestGeneration(requestedProjectId) + 1
    }

    /**
     * Generation 0, the value before any request, is never consumed. Each project tracks its own
     * last consumed value, so after one request consume(p, 1) returns true once and then false.
     */
    fun consumeConversationFilesRequest(projectId: String, generation: Int): Boolean {
        val requestedProjectId = projectId.trim()
        if (requestedProjectId.isEmpty() || generation <= 0) return false
        if (generation <= consumedConversationFilesRequestGenerations[requestedProjectId].orEmpty()) return false
        consumedConversationFilesRequestGenerations[requestedProjectId] = generation
        return true
    }
}

/**
 * Treats a missing map entry as 0 for the generation lookups.
 */
internal fun Int?.orEmpty(): Int = this ?: 0

// Defaults to null when no broker is provided.
val LocalCozeProductionRouteResultBroker: ProvidableCompositionLocal<CozeProductionRouteResultBroker?> =
    staticCompositionLocalOf<CozeProductionRouteResultBroker?> { null }
