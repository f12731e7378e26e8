/*
 * Contract for loading project material items one page at a time.
 */
package com.elroren.domain.video

interface VideoProjectMaterialPageRepository {
    /**
     * Defaults request page 1 of 20 items, with no conversation, category filters or search word;
     * the outcome comes back wrapped in a Result.
     */
    suspend fun listProjectMaterialPage(
        sessionId: String,
        conversationId: String? = null,
        page: Int = 1,
        size: Int = 20,
        tagCategory: VideoPersonalAssetTagCategory? = null,
        typeCategory: VideoPersonalAssetTypeCategory? = null,
        searchWord: String = "",
    ): Result<VideoProjectMaterialPage>
}
