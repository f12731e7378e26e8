/*
 * Returns wall-clock time as milliseconds since the Unix epoch.
 */
package com.bytedance.kmp.krouter

import kotlinx.datetime.Clock

internal fun currentTimeMs(): Long {
    return Clock.System.now().toEpochMilliseconds()
}
