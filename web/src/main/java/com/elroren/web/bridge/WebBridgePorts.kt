/*
 * Groups the account, device, settings, network, file, storage, tracker and platform ports with
 * the app configuration into one constructor-injected holder. Only accountSession and
 * commonParameters have defaults, so every other port must be passed in. The default
 * accountSession forwards to account, so both yield the same session unless a separate port is
 * given.
 */
package com.elroren.web.bridge

import com.elroren.runtime.account.CozeAccountService
import com.elroren.runtime.account.CozeAccountSession
import com.elroren.runtime.device.CozeDeviceService
import com.elroren.runtime.file.CozeFileService
import com.elroren.runtime.kv.CozeKeyValueStore
import com.elroren.runtime.network.CozeNetworkService
import com.elroren.runtime.settings.CozeSettingsService
import com.elroren.runtime.tracker.CozeTracker

class WebBridgePorts(
    val account: CozeAccountService,
    // By default the session is read straight from the account service.
    val accountSession: WebBridgeAccountSessionPort = object : WebBridgeAccountSessionPort {
        /**
         * Delegates on every call, so the session is read fresh each time rather than captured at
         * construction.
         */
        override suspend fun currentSession(): CozeAccountSession = account.currentSession()
    },
    val accountUnregister: WebBridgeAccountUnregisterPort,
    val device: CozeDeviceService,
    val settings: CozeSettingsService,
    val network: CozeNetworkService,
    val file: CozeFileService,
    val storage: CozeKeyValueStore,
    val tracker: CozeTracker,
    val platform: WebBridgePlatformPort,
    val app: WebBridgeAppConfiguration,
    val commonParameters: WebBridgeCommonParameters = WebBridgeCommonParameters.None,
)
