/*
 * Declares suspend operations for image editing in two scopes: Claw calls are keyed by sessionId
 * and Space calls by taskId. Every call reports success or failure through a Result. In each scope
 * a caller can list templates for a file, apply one of them, or submit a masked edit that carries
 * PNG bytes and a template type.
 */
package com.elroren.domain.image

interface ImageEditRepository {
    suspend fun resolveClawIdForSession(sessionId: String): Result<String>

    suspend fun recognizeClawImageIntent(
        sessionId: String,
        prompt: String,
        files: List<ImageEditFile>
    ): Result<ClawImageEditIntent>

    suspend fun listClawImageTemplates(file: ImageEditFile): Result<List<ImageEditTemplate>>

    suspend fun applyClawImageTemplate(
        sessionId: String,
        file: ImageEditFile,
        template: ImageEditTemplate
    ): Result<ImageEditDispatch.ApiTemplate>

    suspend fun submitClawImageEditTemplate(
        sessionId: String,
        prompt: String,
        file: ImageEditFile,
        templateType: String
    ): Result<ImageEditDispatch.ApiTemplate>

    /**
     * The mask is sent as raw PNG bytes under its own file name, next to the original file.
     */
    suspend fun submitClawMaskedImageEdit(
        sessionId: String,
        prompt: String,
        file: ImageEditFile,
        maskFileName: String,
        maskPng: ByteArray,
        templateType: String
    ): Result<ImageEditDispatch.ApiTemplate>

    suspend fun listSpaceImageTemplates(file: ImageEditFile): Result<List<ImageEditTemplate>>

    /**
     * Unlike the other submit calls, this one returns the base ImageEditDispatch, so the result
     * can be Chat as well as ApiTemplate.
     */
    suspend fun dispatchSpaceImageEdit(
        taskId: String,
        prompt: String,
        file: ImageEditFile
    ): Result<ImageEditDispatch>

    suspend fun submitSpaceMaskedImageEdit(
        taskId: String,
        prompt: String,
        file: ImageEditFile,
        maskFileName: String,
        maskPng: ByteArray,
        templateType: String
    ): Result<ImageEditDispatch.ApiTemplate>

    suspend fun applySpaceImageTemplate(
        taskId: String,
        file: ImageEditFile,
        template: ImageEditTemplate
    ): Result<ImageEditDispatch.ApiTemplate>
}
