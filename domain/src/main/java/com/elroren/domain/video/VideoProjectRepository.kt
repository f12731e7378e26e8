/*
 * Declares suspend operations for video projects, conversations, files, editor projects,
 * inspirations, export, personal assets, templates and project materials. Every call returns a
 * Result, so failures come back as values rather than thrown exceptions. It also inherits the
 * material-page operations of VideoProjectMaterialPageRepository.
 */
package com.elroren.domain.video

interface VideoProjectRepository : VideoProjectMaterialPageRepository {
    /**
     * createProjectConversation uses the same default name when the caller gives none.
     */
    suspend fun createVideoProject(name: String = "未命名视频项目"): Result<String>
    suspend fun getVideoAgentProfile(): Result<VideoAgentProfile>
    suspend fun getVideoEditorProject(cvpUri: String): Result<VideoEditorProject>
    suspend fun createProjectConversation(
        projectId: String,
        name: String = "未命名视频项目"
    ): Result<VideoProjectConversation>
    suspend fun listProjectConversations(projectId: String): Result<List<VideoProjectConversation>>
    suspend fun updateProjectConversationName(conversationId: String, name: String): Result<Unit>
    suspend fun setProjectConversationPinned(conversationId: String, pinned: Boolean): Result<Unit>
    suspend fun deleteProjectConversation(conversationId: String): Result<Unit>
    suspend fun terminateQueuedConversation(sessionId: String, conversationId: String): Result<Unit>
    suspend fun listProjectFiles(
        projectId: String,
        filePath: String = "",
        depth: Int = 1
    ): Result<List<VideoProjectFileItem>>
    suspend fun readProjectFile(
        projectId: String,
        filePath: String,
        offset: Int = 0,
        limit: Int = 20_000
    ): Result<VideoProjectFileContent>
    suspend fun isProjectAdmin(projectId: String): Result<Boolean>
    /**
     * Inspirations page by a cursor, where null requests the first page. Personal assets and
     * project materials page by number instead, both starting at page 1.
     */
    suspend fun listVideoInspirations(cursor: String? = null): Result<VideoInspirationPage>
    /**
     * onProgress is called with a Float, and success carries a String.
     */
    suspend fun exportEditedVideo(
        project: VideoEditorProject,
        context: VideoEditorExportContext,
        onProgress: (progress: Float) -> Unit
    ): Result<String>
    suspend fun listPersonalAssets(
        page: Int = 1,
        size: Int = 30,
        tagCategory: VideoPersonalAssetTagCategory? = null,
        typeCategory: VideoPersonalAssetTypeCategory? = null,
        searchWord: String = ""
    ): Result<VideoPersonalAssetPage>
    /**
     * Implementations that do not override this get a failed Result wrapping
     * UnsupportedOperationException rather than a thrown exception.
     */
    suspend fun deletePersonalAsset(assetId: String): Result<Unit> {
        return Result.failure(UnsupportedOperationException("Personal asset deletion is unavailable"))
    }

    suspend fun uploadPersonalAssetFile(
        name: String,
        content: ByteArray
    ): Result<VideoPersonalAssetUploadedFile>

    suspend fun parsePersonalAssetFile(resourceId: String): Result<VideoPersonalAssetParseSuggestion>
    suspend fun createPersonalAsset(
        request: VideoPersonalAssetCreateRequest
    ): Result<VideoPersonalAssetMutationResult>

    suspend fun downloadVideoTemplateFile(url: String): Result<VideoTemplateDownloadedFile>

    /**
     * Materials default to page 1 with 50 items and no conversation filter, while personal assets
     * default to 30 items per page.
     */
    suspend fun listProjectMaterials(
        projectId: String,
        conversationId: String? = null,
        page: Int = 1,
        size: Int = 50,
        searchWord: String = ""
    ): Result<List<VideoProjectMaterialItem>>
    suspend fun deleteProjectMaterial(materialId: String): Result<Unit>
    suspend fun cloneMaterialToPersonalAsset(materialId: String): Result<VideoPersonalAssetMutationResult>
}
