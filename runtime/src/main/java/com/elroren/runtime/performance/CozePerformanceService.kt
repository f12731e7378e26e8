/*
 * Suspending contract that yields one device performance profile per call.
 */
package com.elroren.runtime.performance

public interface CozePerformanceService {
    public suspend fun deviceProfile(): CozeDevicePerformanceProfile
}
