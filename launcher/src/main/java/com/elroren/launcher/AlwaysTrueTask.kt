/*
 * Suspending task that always returns true and does no other work.
 */
package com.elroren.launcher

private suspend fun alwaysTrueTask(): Boolean = true
