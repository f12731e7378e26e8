/*
 * Supplies the feedback `CozeNetworkService` as an `AndroidFeedbackOkHttpService` built with the
 * caller's blocking dispatcher.
 */
package com.elroren.platform.android.network

import com.elroren.runtime.network.CozeNetworkService

import kotlinx.coroutines.CoroutineDispatcher

/**
 * The declared return type exposes only the `CozeNetworkService` interface, not the concrete
 * class.
 */
internal fun createAndroidFeedbackNetworkService(
    blockingDispatcher: CoroutineDispatcher,
): CozeNetworkService =
    AndroidFeedbackOkHttpService(blockingDispatcher = blockingDispatcher)
