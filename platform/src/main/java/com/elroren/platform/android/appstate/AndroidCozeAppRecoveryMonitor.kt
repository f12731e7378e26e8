/*
 * Starts and stops Android lifecycle and connectivity listeners that feed foreground,
 * network-availability and termination signals into CozeAppRecoverySignals under a per-start host
 * token. Each start builds a MonitorSession, registers it with the session registry, and then
 * attaches listeners. Only the newest open session forwards events. Closing the returned handle
 * detaches that session's listeners and reports termination through its lifecycle reporter.
 */
package com.elroren.platform.android.appstate

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Bundle
import com.elroren.runtime.appstate.CozeAppRecoverySignals

/**
 * Public Android monitor for Coze runtime recovery decisions.
 *
 * Attaches lifecycle and network listeners for the application of [start]'s
 * context and reports foreground, network and termination signals to
 * [CozeAppRecoverySignals].
 */
public object AndroidCozeAppRecoveryMonitor {
    /**
     * Sessions are kept in start order, and only the last open entry has callbacks that reach
     * CozeAppRecoverySignals.
     */
    private val sessions = AndroidCozeAppRecoverySessionRegistry<MonitorSession>()

    /**
     * Starts process-scoped Android recovery monitoring.
     *
     * Closing the returned handle removes only this monitor's listeners.
     */
    public fun start(
        context: Context,
        isInitiallyForeground: Boolean,
        initiallyStartedActivity: Activity? = null,
    ): AutoCloseable = synchronized(this) {
        // Callbacks are registered on the application, so listeners follow the process rather than
        // the passed context. A context whose applicationContext is not an Application makes this
        // cast throw.
        val application = context.applicationContext as Application
        val connectivityManager = application
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // This is assigned before any callback is registered, so the callbacks below never read it
        // uninitialized.
        lateinit var session: MonitorSession
        // This token is passed as the generation with every signal from this session.
        val hostToken = CozeAppRecoverySignals.beginHostLifecycle()
        val lifecycleReporter = AndroidCozeAppLifecycleReporter(
            hostToken = hostToken,
            reportForeground = CozeAppRecoverySignals::updateForeground,
            reportTerminated = CozeAppRecoverySignals::terminate,
            isInitiallyForeground = isInitiallyForeground,
            initiallyStartedActivity = initiallyStartedActivity,
        )
        val activityCallbacks = object : Application.ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                // A superseded session that is still registered drops activity events, so they
                // cannot change foreground state.
                if (isCurrent(session)) {
                    lifecycleReporter.onActivityStarted(activity)
                }
            }

            override fun onActivityStopped(activity: Activity) {
                if (isCurrent(session)) {
                    lifecycleReporter.onActivityStopped(activity)
                }
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

            override fun onActivityResumed(activity: Activity) = Unit

            override fun onActivityPaused(activity: Activity) = Unit

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

            override fun onActivityDestroyed(activity: Activity) = Unit
        }

        // Each event ignores the given network and re-reads the active default network, so the
        // reported value reflects the device as a whole.
        val networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                updateNetworkAvailable(session)
            }

            override fun onLost(network: Network) {
                updateNetworkAvailable(session)
            }

            override fun onCapabilitiesChanged(
                network: Network,
                networkCapabilities: NetworkCapabilities,
            ) {
                updateNetworkAvailable(session)
            }
        }

        session = MonitorSession(
            hostToken = hostToken,
            application = application,
            connectivityManager = connectivityManager,
            lifecycleReporter = lifecycleReporter,
            activityCallbacks = activityCallbacks,
            networkCallback = networkCallback,
        )
        // The session is registered before listeners attach, so it is already current when events
        // arrive and the failure path can close it.
        val handle = sessions.register(session, ::closeSession)
        try {
            application.registerActivityLifecycleCallbacks(activityCallbacks)
            // The initial reading is reported before the callback is registered, so later callback
            // updates follow it.
            CozeAppRecoverySignals.updateNetworkAvailable(
                generation = hostToken,
                isNetworkAvailable = connectivityManager.hasAvailableNetwork(),
            )
            connectivityManager.registerDefaultNetworkCallback(networkCallback)
        } catch (throwable: Throwable) {
            // Closing the handle unregisters whatever was attached, reports termination and drops
            // the session before the error is rethrown.
            handle.close()
            throw throwable
        }
        handle
    }

    private fun closeSession(session: MonitorSession) {
        // Each unregister is wrapped separately, so one failure does not skip the other or the
        // termination report. One such failure is a callback that was never registered because
        // start failed partway.
        runCatching {
            session.application.unregisterActivityLifecycleCallbacks(
                session.activityCallbacks,
            )
        }
        runCatching {
            session.connectivityManager
                .unregisterNetworkCallback(session.networkCallback)
        }
        session.lifecycleReporter.onTerminated()
    }

    private fun updateNetworkAvailable(session: MonitorSession) {
        if (!isCurrent(session)) {
            return
        }
        CozeAppRecoverySignals.updateNetworkAvailable(
            generation = session.hostToken,
            isNetworkAvailable = session.connectivityManager.hasAvailableNetwork(),
        )
    }

    private fun isCurrent(session: MonitorSession): Boolean =
        sessions.isCurrent(session)

    private fun ConnectivityManager.hasAvailableNetwork(): Boolean {
        // No active network, or no capabilities for it, counts as unavailable.
        val activeNetwork = activeNetwork ?: return false
        val capabilities = getNetworkCapabilities(activeNetwork) ?: return false
        // Validation is required as well as the internet capability, so a connected network that
        // has not passed validation reports false.
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }

    /**
     * Equality here is structural, but the registry compares sessions by identity.
     */
    data class MonitorSession(
        val hostToken: Long,
        val application: Application,
        val connectivityManager: ConnectivityManager,
        val lifecycleReporter: AndroidCozeAppLifecycleReporter,
        val activityCallbacks: Application.ActivityLifecycleCallbacks,
        val networkCallback: ConnectivityManager.NetworkCallback,
    )
}
