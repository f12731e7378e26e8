/*
 * Wraps five WifiManager operations as WifiManager extensions that go through
 * BaseAuthEntry.checkAndCall: reading connection info, starting a scan, listing configured
 * networks, reading scan results and registering a suggestion connection-status listener. Each
 * Unsafe function builds its context from the cert, a key made from PREFIX and a numeric code via
 * DeviceInfoEntry.buildDeviceInfoContext, and declares BPEAException. Each wrapper without the
 * suffix delegates to its Unsafe partner and prints any BPEAException. It then returns false, null
 * or nothing. The @RequiresPermission and @RequiresApi lint annotations appear on both variants,
 * so callers of either see the same requirements.
 */
package com.bytedance.bpea.entry.api.device.info

import android.Manifest
import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.annotation.RequiresPermission
import com.bytedance.bpea.basics.BPEAException
import com.bytedance.bpea.basics.Cert
import com.bytedance.bpea.entry.common.BaseAuthEntry
import java.util.concurrent.Executor

class WifiManagerEntry {

    companion object {

        /**
         * Keys are PREFIX plus a method name, so START_SCAN is "deviceInfo_wifimanager_startScan";
         * note the lowercase "wifimanager", unlike the WifiInfo prefix.
         */
        private const val PREFIX = "deviceInfo_wifimanager_"
        const val START_SCAN = PREFIX + "startScan"
        const val GET_CONNECTION_INFO = PREFIX + "getConnectionInfo"
        const val GET_CONFIGURED_NETWORKS = PREFIX + "getConfiguredNetworks"
        const val GET_SCAN_RESULTS = PREFIX + "getScanResults"
        const val ADD_SUGGESTION_CONNECTION_STATUS_LISTENER =
            PREFIX + "addSuggestionConnectionStatusListener"

        /**
         * Return dynamic information about the current Wi-Fi connection, if any is active.
         */
        @JvmStatic
        @Throws(BPEAException::class)
        fun WifiManager.getConnectionInfoUnsafe(cert: Cert?): WifiInfo? {
            // The WifiInfo returned is the platform object. Reading its fields through
            // WifiInfoEntry's extensions passes through a further checkAndCall with that file's
            // keys.
            return BaseAuthEntry.checkAndCall(
                DeviceInfoEntry.buildDeviceInfoContext(cert, GET_CONNECTION_INFO, 102301)
            ) {
                connectionInfo
            }
        }

        /**
         * Startup a scan for wifi access points if wifi is enabled.
         *
         * @return true if the operation succeeded, false if it failed
         */
        @JvmStatic
        @Throws(BPEAException::class)
        fun WifiManager.startScanUnsafe(cert: Cert?): Boolean {
            return BaseAuthEntry.checkAndCall(
                DeviceInfoEntry.buildDeviceInfoContext(cert, START_SCAN, 102302)
            ) {
                // The no-argument call resolves to the member WifiManager.startScan(), not the
                // startScan(cert) extension in this companion, because members take precedence and
                // that extension needs a cert anyway.
                startScan()
            }
        }

        /**
         * Returns a list of all matching WifiConfiguration objects being managed by this
         * WifiManager, which are previously configured by the app.
         */
        @JvmStatic
        @RequiresPermission(
            allOf = [
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE,
            ]
        )
        /**
         * allOf lists ACCESS_FINE_LOCATION and ACCESS_WIFI_STATE, so lint expects callers to hold
         * both; the annotation checks nothing at run time.
         */
        @Throws(BPEAException::class)
        fun WifiManager.getConfiguredNetworksUnsafe(
            cert: Cert?
        ): List<WifiConfiguration>? {
            return BaseAuthEntry.checkAndCall(
                DeviceInfoEntry.buildDeviceInfoContext(cert, GET_CONFIGURED_NETWORKS, 101001)
            ) {
                // Property syntax for the platform member getConfiguredNetworks(), distinct from
                // the cert-taking extension of the same name further down.
                configuredNetworks
            }
        }

        /**
         * Retrieve the latest scan results.
         *
         * @return a [List] of [ScanResult] objects.
         */
        @JvmStatic
        @Throws(BPEAException::class)
        fun WifiManager.getScanResultsUnsafe(cert: Cert?): List<ScanResult>? {
            return BaseAuthEntry.checkAndCall(
                DeviceInfoEntry.buildDeviceInfoContext(cert, GET_SCAN_RESULTS, 102300)
            ) {
                // Reads the latest stored results; this code imposes no order between this call
                // and startScanUnsafe, so callers wanting fresh results must sequence the two
                // themselves.
                scanResults
            }
        }

        /**
         * Add a listener to listen to wifi suggestion network connection status.
         * See [WifiManager.SuggestionConnectionStatusListener] for callback invocation details.
         */
        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.R)
        @RequiresPermission(
            allOf = [
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE,
            ]
        )
        @Throws(BPEAException::class)
        fun WifiManager.addSuggestionConnectionStatusListenerUnsafe(
            executor: Executor,
            listener: WifiManager.SuggestionConnectionStatusListener,
            cert: Cert?
        ) {
            BaseAuthEntry.checkAndCall(
                DeviceInfoEntry.buildDeviceInfoContext(
                    cert,
                    ADD_SUGGESTION_CONNECTION_STATUS_LISTENER,
                    102303
                )
            ) {
                // The two-argument call resolves to the platform member, not the three-argument
                // extension wrapper below, and its Unit result is what the block yields.
                addSuggestionConnectionStatusListener(executor, listener)
            }
        }

        /**
         * @see [WifiManagerEntry.startScanUnsafe]
         */
        @JvmStatic
        fun WifiManager.startScan(cert: Cert?): Boolean? {
            // A thrown BPEAException is printed and turns into false, the same value the platform
            // gives for a scan that did not start.
            return try {
                startScanUnsafe(cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                false
            }
        }

        /**
         * @see [WifiManagerEntry.getConnectionInfoUnsafe]
         */
        @JvmStatic
        fun WifiManager.getConnectionInfo(cert: Cert?): WifiInfo? {
            return try {
                getConnectionInfoUnsafe(cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                // The fallback is null, which the declared WifiInfo? type already forces callers
                // to handle.
                null
            }
        }

        /**
         * @see [WifiManagerEntry.getConfiguredNetworksUnsafe]
         */
        @JvmStatic
        @RequiresPermission(
            allOf = [
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE,
            ]
        )
        fun WifiManager.getConfiguredNetworks(
            cert: Cert?
        ): List<WifiConfiguration>? {
            return try {
                getConfiguredNetworksUnsafe(cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                // The fallback is null rather than an empty list.
                null
            }
        }

        /**
         * @see [WifiManagerEntry.getScanResultsUnsafe]
         */
        @JvmStatic
        fun WifiManager.getScanResults(cert: Cert?): List<ScanResult>? {
            return try {
                getScanResultsUnsafe(cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                // Scan-result failures also fall back to null, not an empty list.
                null
            }
        }

        /**
         * @see [WifiManagerEntry.addSuggestionConnectionStatusListenerUnsafe]
         */
        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.R)
        @RequiresPermission(
            allOf = [
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE,
            ]
        )
        fun WifiManager.addSuggestionConnectionStatusListener(
            executor: Executor,
            listener: WifiManager.SuggestionConnectionStatusListener,
            cert: Cert?
        ) {
            // On BPEAException the error is only printed and the caller gets no signal, so this
            // call does not tell whether the listener was added.
            try {
                // Returning a Unit-returning call just exits with Unit, the same as reaching the
                // end of the function.
                return addSuggestionConnectionStatusListenerUnsafe(
                    executor,
                    listener,
                    cert
                )
            } catch (e: BPEAException) {
                e.printStackTrace()
            }
        }
    }
}
