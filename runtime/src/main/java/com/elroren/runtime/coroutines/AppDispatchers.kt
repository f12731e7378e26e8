/*
 * Groups a background dispatcher and a blocking coroutine dispatcher, both supplied by the caller.
 */
package com.elroren.runtime.coroutines

import kotlinx.coroutines.CoroutineDispatcher

class AppDispatchers(
    val background: CoroutineDispatcher,
    val blocking: CoroutineDispatcher,
)
