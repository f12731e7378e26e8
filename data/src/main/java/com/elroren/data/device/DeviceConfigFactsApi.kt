package com.elroren.data.device

/**
 * Marks the device configuration facts that AgentProfileCache reads; callers opt in.
 */
@RequiresOptIn
annotation class DeviceConfigFactsApi
