/*
 * Declares the suspend call that fetches PPT template catalogs as a Result.
 */
package com.elroren.api.claw_ppt

interface ClawPptApi {
    /**
     * Get template information.
     */
    suspend fun getPPTTemplates(req: ResourceGetPPTTemplatesRequest = ResourceGetPPTTemplatesRequest()): Result<ResourceGetPPTTemplatesResponse>
}
