package com.elroren.feature.localproject

/**
 * Status refresh period: 30,000 ms = 30 seconds.
 */
internal const val LOCAL_PROJECT_STATUS_REFRESH_INTERVAL_MILLIS = 30_000L
