/*
 * Pairs a refresh token with the coroutine Job that runs that refresh.
 */
package com.elroren.data.plugin.runtime

import kotlinx.coroutines.Job

private data class ActiveRefresh(val token: RefreshToken, val job: Job)
