package com.elroren.launcher

import android.content.Context
import kotlinx.coroutines.CoroutineDispatcher

/**
 * The enterprise store the Ionic web app keeps, read and written on the given dispatcher.
 */
internal fun createIonicEnterpriseStoreBridge(
    context: Context,
    dispatcher: CoroutineDispatcher,
): CozeIonicEnterpriseStoreBridge = AndroidIonicEnterpriseStoreBridge(context, dispatcher)
