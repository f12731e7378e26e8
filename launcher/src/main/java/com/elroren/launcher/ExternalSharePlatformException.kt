/*
 * Builds its message from platform, phase and outcome, none of which are kept as fields.
 */
package com.elroren.launcher

internal class ExternalSharePlatformException(
    platform: String,
    phase: String,
    outcome: String,
) : IllegalStateException(
    "External share failed: platform=$platform phase=$phase outcome=$outcome",
)
