/*
 * Bundles a call factory with an executor, which only code in this module can construct or read.
 */
package com.elroren.platform.android.network

import java.util.concurrent.Executor

class AndroidProductionNetworkTransport internal constructor(
    internal val callFactory: AndroidNetworkCallFactory,
    internal val executor: Executor,
)
