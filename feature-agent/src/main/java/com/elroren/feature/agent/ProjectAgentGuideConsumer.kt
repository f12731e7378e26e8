/*
 * Wraps the device repository's project agent guide consumption as a suspend function that returns
 * the repository's Result unchanged.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.DeviceRepository

private class ProjectAgentGuideConsumer(
    private val repository: DeviceRepository,
) : suspend () -> Result<Boolean> {
    override suspend fun invoke(): Result<Boolean> {
        return repository.consumeProjectAgentGuide()
    }
}
