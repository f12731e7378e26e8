/*
 * Bundles a subscriber's detail subscription, its coroutine scope, and a suspending markRead call
 * that takes a String and returns success or failure as a Result.
 */
package com.elroren.feature.settings

import kotlin.Result
import kotlin.Unit

import kotlinx.coroutines.CoroutineScope

internal data class PendingInsiteNotificationReadSubscriber(
    val detail: InsiteNotificationDetailSubscription,
    val scope: CoroutineScope,
    val markRead: suspend (String) -> Result<Unit>,
)
