/*
 * Asks the project repository to resize the preview sandbox to the CPU cores and memory in the
 * given spec. It returns the repository's Result unchanged.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingProjectRepository

internal class ScalePreviewSandboxAction(
    private val repository: CodingProjectRepository,
    private val projectId: String,
    private val spec: PreviewScaleSpec,
) : suspend () -> Result<Unit> {
    override suspend fun invoke(): Result<Unit> =
        repository.scalePreviewSandbox(
            projectId = projectId,
            cpuCores = spec.cpuCores,
            memoryGiB = spec.memoryGiB
        )
}
