/*
 * Turns app session launches and page terminations into tracked events, saving them in a local
 * store when they cannot be tracked and replaying them later. newSession tracks a launch right
 * away and stores it only if tracking fails; when the session id changes, it starts a background
 * pack and notifies the listener. Packing runs under a mutex. It replays every stored launch, then
 * the terminates queried for the current session id, and each successful track deletes its stored
 * rows. currentSessionId is shared, volatile state that the packing paths read.
 */
package com.bytedance.applog.priority.original

import com.bytedance.applog.priority.PriorityContext
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject

internal class AppSession(
    val context: PriorityContext,
    private val listener: AppSessionListener,
    private val eventTracker: EventTracker
) {
    /**
     * Volatile so that a write in newSession is seen by packHistorySessionEvents and
     * syncPackHistorySessionEvents, which may run on other threads.
     */
    @Volatile
    private var currentSessionId: String? = null

    /**
     * Built on first use from the logger, the Android context and the configured appId.
     */
    private val store: SessionDatabase by lazy { SessionDatabase(context.logger, context.context, context.config.appId) }
    /**
     * Serialises packs so two concurrent packs cannot read the same stored rows and track them
     * twice before either deletes them.
     */
    private val packingHistorySessionMutex: Mutex = Mutex()

    /**
     * Returns false only when tracking fails and the store insert also fails. Calling it twice
     * with the same id tracks a second launch but skips the pack and the listener call.
     */
    fun newSession(sessionId: String, isForegroundSession: Boolean, timestamp: Long, extraParams: String?): Boolean {
        context.logger.info("AppSession:newSession") {
            "start to create session $sessionId, isForegroundSession: $isForegroundSession ..."
        }
        // Captured before the overwrite so the change check below compares the previous id with
        // the new one.
        val oldSession = currentSessionId
        currentSessionId = sessionId
        val event = AppSessionLaunch(sessionId, isForegroundSession, toJson(extraParams), timestamp)
        // Persist the launch for later packing when it could not be tracked right away
        val success = runBlocking {
            // removable is false because this launch has not been stored yet, so there is no row
            // to delete.
            val tracked = trackLaunch(event, false)
            if (tracked) {
                true
            } else {
                if (store.insertLaunch(sessionId, isForegroundSession, extraParams, event.timestamp)) {
                    true
                } else {
                    context.logger.err("AppSession:newSession", null) { "insert launch: $sessionId to db failed ..." }
                    false
                }
            }
        }
        if (!success) return false
        if (oldSession != currentSessionId) {
            context.logger.info("AppSession:newSession") { "session changed from $oldSession -> $sessionId, isForegroundSession: $isForegroundSession ..." }
            // Runs after currentSessionId is updated, so the pack receives the new session id.
            packHistorySessionEvents()
            // Listener errors are only logged, so a faulty callback cannot turn a created session
            // into a false result.
            try {
                listener.onSessionChanged(isForegroundSession, sessionId, oldSession)
            } catch (e: Throwable) {
                context.logger.err("AppSession:newSession", e) { "session notify error..." }
            }
        }
        return true
    }

    fun addPageDuration(sessionId: String, pageName: String, duration: Long, extraParams: String?) {
        context.logger.info("AppSession:addDuration") {
            "start to add session $sessionId, page: $pageName, duration: $duration ..."
        }
        // Only stores the page duration; nothing is tracked here.
        store.insertPage(sessionId, pageName, duration, extraParams)
    }

    fun removeLaunch(sessionId: String) {
        context.logger.info("AppSession:removeSessionLaunch") { "start to remove session launch: $sessionId ..." }
        store.removeLaunch(sessionId)
        context.logger.info("AppSession:removeSessionLaunch") { "session: $sessionId launch removed and current session id set null..." }
    }

    fun removeTerminate(sessionId: String) {
        context.logger.info("AppSession:removeSessionTerminate") { "start to remove session: $sessionId ..." }
        store.removePages(sessionId)
        context.logger.info("AppSession:removeSessionTerminate") { "session: $sessionId terminate removed and current session id set null..." }
    }

    fun packHistorySessionEvents() {
        context.logger.info("AppSession:packHistorySessionEvents") { "$this start to pack history session on ui thread..." }
        // Read on the calling thread before the hand-off, so the pack uses the id as it was at
        // call time.
        val currentSid = currentSessionId
        runOnIOThread {
            packHistorySessionEventsExcludeSession(currentSid)
        }
    }

    /**
     * Runs in the caller's coroutine and returns only after the pack has finished, unlike
     * packHistorySessionEvents.
     */
    suspend fun syncPackHistorySessionEvents() {
        context.logger.info("AppSession:packHistorySessionEvents") { "$this start to pack history session on ui thread..." }
        return packHistorySessionEventsExcludeSession(currentSessionId)
    }

    private suspend fun packHistorySessionEventsExcludeSession(sessionId: String?) {
        packingHistorySessionMutex.withLock {
            // Any throw stops the remaining tracks. Rows that were not tracked stay in the store
            // because deletion happens only after a successful track.
            try {
                val sessionLaunchList = store.getAllLaunch()
                context.logger.info("AppSession:packHistorySessionEvents") { "$this start to pack history ${sessionLaunchList.size} launch event on ui thread with locked..." }
                sessionLaunchList.forEach {
                    // Uses the default removable = true, so each launch tracked successfully is
                    // deleted from the store.
                    trackLaunch(it)
                }
                val terminations = store.queryTerminates(sessionId)
                context.logger.info("AppSession:packHistoryTerminates") { "$this start to pack history ${terminations.size} terminate event on ui thread with locked..." }
                terminations.forEach {
                    trackTerminate(it)
                }
            } catch (e: Throwable) {
                context.logger.err("AppSession:packHistoryTerminates", e) { "$this track history terminates failed." }
            }
        }
    }

    /**
     * The payload is built lazily inside the lambda. Duration is stored in milliseconds and sent
     * in whole seconds by integer division, e.g. 65400 becomes 65. stop_ts is the current time in
     * seconds, not a stored time.
     */
    suspend fun trackTerminate(session: AppSessionTerminate) {
        context.logger.info("AppSession:trackTerminate") { "start track session events: sessionId = ${session.sessionId}" }
        val success = eventTracker.onEvent(
            "terminate", Model.EventType.Terminate.type, lazy {
                val json = JSONObject()
                val currentTime = System.currentTimeMillis()
                // Extra params are merged first, so the fixed keys put afterwards replace any
                // extra param with the same name.
                if (session.extraParams.length() > 0) {
                    mergeJson(json, session.extraParams)
                }
                json.put("session_id", session.sessionId)
                json.put("duration", session.duration / 1000)
                json.put("activities", session.pageNames)
                json.put("datetime", formatDateTime(currentTime))
                json.put("local_time_ms", currentTime)
                json.put("stop_ts", currentTime / 1000)
                json.put("nt", context.config.eventMetaFactory.nt())
                json.put("tea_event_index", 999999)
                val stainedEventId = context.config.eventMetaFactory.eventId()
                // The same generated id is sent both as a number in event_id and as a string in
                // monitor_id.
                json.put("event_id", stainedEventId)
                json.put("monitor_id", stainedEventId.toString())
                // An absent or empty abSdkVersion leaves the key out.
                context.config.eventMetaFactory.abSdkVersion()?.takeIf { it.isNotEmpty() }?.let {
                    json.put("ab_sdk_version", it)
                }
                val stainedValue = context.config.eventMetaFactory.sentryStainedValue("terminate")
                // A zero or negative stained value is not sent.
                if (stainedValue > 0) {
                    json.put("event_stained", stainedValue)
                }
                // User fields are added only when the config enables them and a user is available.
                if (context.config.eventUidEnabled) {
                    context.config.eventMetaFactory.user()?.let {
                        json.put("user_id", it.userId)
                        json.put("user_unique_id", it.uuid)
                        json.put("uid", it.uid)
                        json.put("user_type", it.userType)
                        json.put("user_is_login", it.userIsLogin)
                        json.put("user_is_auth", it.userIsAuth)
                    }
                }
                json
            }, null
        )
        // The stat is counted on every attempt, whether or not tracking succeeded.
        context.config.priorityCallback.monitorIncreaseStats("priority_collect_terminate", 1)
        context.logger.info("AppSession:trackTerminate") { "track session terminate (sessionId = ${session.sessionId}) inserted: $success" }
        if (success) {
            // Deletes the stored pages for this session, so a failed track leaves them for the
            // next pack.
            removeTerminate(session.sessionId)
        }
    }

    /**
     * The launch's own timestamp is used for datetime and local_time_ms, so replayed launches keep
     * their original time. Returns whether eventTracker accepted the event.
     */
    suspend fun trackLaunch(launch: AppSessionLaunch, removable: Boolean = true): Boolean {
        context.logger.info("AppSession:trackLaunch") { "start track session launch: sessionId = ${launch.sessionId}" }
        val success = eventTracker.onEvent(
            "launch",  Model.EventType.Launch.type, lazy {
                val json = JSONObject()
                launch.extraParams?.let { mergeJson(json, it) }
                json.put("session_id", launch.sessionId)
                // The key is present only for background launches; foreground launches omit it
                // rather than send false.
                if (!launch.isForeground) {
                    json.put("is_background", true)
                }
                json.put("datetime", formatDateTime(launch.timestamp))
                json.put("local_time_ms", launch.timestamp)
                json.put("nt", context.config.eventMetaFactory.nt())
                json.put("tea_event_index", 0)
                val stainedEventId = context.config.eventMetaFactory.eventId()
                json.put("event_id", stainedEventId)
                json.put("monitor_id", stainedEventId.toString())
                context.config.eventMetaFactory.abSdkVersion()?.takeIf { it.isNotEmpty() }?.let {
                    json.put("ab_sdk_version", it)
                }
                val stainedValue = context.config.eventMetaFactory.sentryStainedValue("launch")
                if (stainedValue > 0) {
                    json.put("event_stained", stainedValue)
                }
                if (context.config.eventUidEnabled) {
                    context.config.eventMetaFactory.user()?.let {
                        json.put("user_id", it.userId)
                        json.put("user_unique_id", it.uuid)
                        json.put("uid", it.uid)
                        json.put("user_type", it.userType)
                        json.put("user_is_login", it.userIsLogin)
                        json.put("user_is_auth", it.userIsAuth)
                    }
                }
                json
            }, null)
        context.config.priorityCallback.monitorIncreaseStats("priority_collect_launch", 1)
        context.logger.info("AppSession:trackLaunch") { "track session launch (sessionId = ${launch.sessionId}) inserted: $success" }
        // Stored rows are deleted only when tracking succeeded and the caller marked the launch as
        // stored.
        if (success && removable) {
            removeLaunch(launch.sessionId)
        }
        return success
    }
}
