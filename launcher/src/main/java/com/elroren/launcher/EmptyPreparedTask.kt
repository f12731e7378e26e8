/*
 * Suspending task that always returns null and does no other work.
 */
package com.elroren.launcher

private suspend fun emptyPreparedTask(): Any? = null
