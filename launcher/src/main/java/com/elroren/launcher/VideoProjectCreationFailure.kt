/*
 * Wraps the throwable from a failed video project creation for reporting.
 */
package com.elroren.launcher

internal data class VideoProjectCreationFailure(val error: Throwable)
