/*
 * Runs each web-shell plug-in through PluginShell under Robolectric and checks the messages it
 * rejects with, the data it resolves and the events its listeners get. call returns a finished
 * result. send returns a pending call, and the test then settles the shell before acting on it and
 * reads the outcome with awaitFirst or the listener's results. Some plug-ins take their service
 * through a static setter. clearStaticHooks resets these after every test, so a delegate or
 * interface set in one test never reaches another.
 */
package com.elroren.plugin

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Base64
import com.getcapacitor.PluginCall
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The web shell's plug-ins called through PluginCall as the bridge calls them: argument checks, rejections, results. */
@RunWith(RobolectricTestRunner::class)
class PluginCallRulesTest {

    /**
     * Runs after every test. The Frontier delegate and the Pay and ASR interfaces are static, so
     * each test clears them and starts from the unset state.
     */
    @After
    fun clearStaticHooks() {
        FrontierPlugin.setDelegate(null)
        PayPlugin.setPluginInterface(null)
        ASRPlugin.setASRInterface(null)
    }

    /**
     * The checks run in order: a missing payload is rejected before the delegate is looked at, so
     * the second call needs a payload to reach the delegate check.
     */
    @Test
    fun frontierSendNeedsPayloadAndDelegateAndRejectsARefusedSend() {
        val shell = PluginShell(FrontierPlugin::class.java)
        assertEquals("payload is required", shell.call("FrontierPlugin", "send").message)
        assertEquals("FrontierPluginDelegate not set", shell.call("FrontierPlugin", "send", json("payload" to "{}")).message)

        // The fake records every send and answers with accept, so one delegate first refuses and
        // then accepts.
        val sent = mutableListOf<Triple<Int, String, String>>()
        var accept = false
        FrontierPlugin.setDelegate(object : FrontierPlugin.FrontierPluginDelegate {
            override fun requestConnection() = Unit
            override fun isConnected() = true
            override fun send(service: Int, payloadType: String, payload: String): Boolean {
                sent += Triple(service, payloadType, payload)
                return accept
            }
            override fun addServiceListener(serviceId: Int, listener: FrontierPlugin.FrontierServiceMessageListener) = Unit
            override fun removeServiceListener(serviceId: Int, listener: FrontierPlugin.FrontierServiceMessageListener) = Unit
        })
        // Only payload is given. The recorded triple for this send shows the defaults, service 0
        // and application/json.
        assertEquals("Frontier send return false", shell.call("FrontierPlugin", "send", json("payload" to "a")).message)
        accept = true
        assertTrue(shell.call("FrontierPlugin", "send", json("payload" to "b", "service" to 7, "payloadType" to "text/plain")).isSuccess)
        // The refused send is recorded too, so a false answer still means the delegate was
        // reached.
        assertEquals(listOf(Triple(0, "application/json", "a"), Triple(7, "text/plain", "b")), sent)
        // isConnected is taken from the delegate, whose fake always answers true.
        assertEquals(true, shell.call("FrontierPlugin", "isConnected").data.getBoolean("connected", false))
    }

    @Test
    fun frontierEventsReachTheWebListenerOnlyWithAPayload() {
        val shell = PluginShell(FrontierPlugin::class.java)
        // Before addListener no web listener exists for this event name.
        assertFalse(FrontierPlugin.hasJsListeners("frontierMessage"))
        // The listener handle is kept so its later results can be read. The check follows settle,
        // so the registration has been applied by then.
        val listener = shell.send("FrontierPlugin", "addListener", json("eventName" to "frontierMessage"))
        shell.settle()
        assertTrue(FrontierPlugin.hasJsListeners("frontierMessage"))

        // The first event has no payload and is dropped. Only the second reaches the listener, so
        // its results hold just "hello".
        FrontierPlugin.notifyFrontierEvent("frontierMessage", json("service" to 1))
        FrontierPlugin.notifyFrontierEvent("frontierMessage", json("payload" to "hello"))
        assertEquals(listOf("hello"), listener.results.map { it.data.getString("payload") })
    }

    @Test
    fun payRejectsUntilItsServiceIsSetThenHandsTheCallToIt() {
        val shell = PluginShell(PayPlugin::class.java)
        // Both methods give the same fixed rejection while no interface is set.
        assertEquals("Pay服务未初始化", shell.call("Pay", "sign").message)
        assertEquals("Pay服务未初始化", shell.call("Pay", "execute").message)

        // The fake echoes the order argument back, which shows the plug-in hands its own
        // PluginCall to the interface.
        PayPlugin.setPluginInterface(object : PayPlugin.PayPluginInterface {
            override fun execute(call: PluginCall) = call.resolve(json("step" to "execute", "order" to call.getString("order")))
            override fun sign(call: PluginCall) = call.resolve(json("step" to "sign"))
        })
        val executed = shell.call("Pay", "execute", json("order" to "o-1")).data
        assertEquals("execute", executed.getString("step"))
        assertEquals("o-1", executed.getString("order"))
        assertEquals("sign", shell.call("Pay", "sign").data.getString("step"))
    }

    @Test
    fun imageConverterChecksItsInputAndPassesNonHeicThrough() {
        val shell = PluginShell(com.elroren.plugin.imageconverter.ImageConverterPlugin::class.java)
        // A missing argument and an undecodable one get different messages. "A" is a single base64
        // character, too short to decode.
        assertEquals("Missing base64 parameter", shell.call("ImageConverter", "convertHeicToJpeg").message)
        assertEquals("Invalid base64 data", shell.call("ImageConverter", "convertHeicToJpeg", json("base64" to "A")).message)

        // These bytes are not HEIC, so the plug-in returns the input as given.
        val png = Base64.encodeToString(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10, 0, 0, 0, 13), Base64.NO_WRAP)
        val result = shell.call("ImageConverter", "convertHeicToJpeg", json("base64" to png)).data
        // getBoolean defaults to true here, so the assertion fails if converted is missing, not
        // only if it is true.
        assertEquals(false, result.getBoolean("converted", true))
        assertEquals(png, result.getString("base64"))
    }

    @Test
    fun permissionRequestsGoToTheActivityAndComeBackThroughTheCallback() {
        val shell = PluginShell(PermissionsPlugin::class.java)
        // The camera starts unasked, so it reports prompt. Write-image reports granted without any
        // grant in this test.
        assertEquals("prompt", shell.call("Permissions", "checkCameraPermission").data.getString("state"))
        assertEquals("granted", shell.call("Permissions", "checkWriteImagePermission").data.getString("state"))

        // send keeps the request pending while the activity asks for the permission.
        val pending = shell.send("Permissions", "requestCameraPermission")
        shell.settle()
        val request = shadowOf(shell.activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        // While the request waits, the bridge retains exactly one call. The denied result releases
        // it, and the count drops to 0.
        assertEquals(1, shell.bridge.retainedPluginCallCountForDiagnostics)
        // The result reuses the request code and permissions the activity recorded, so it answers
        // that same request.
        shell.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals("denied", shell.awaitFirst(pending).data.getString("state"))
        assertEquals(0, shell.bridge.retainedPluginCallCountForDiagnostics)

        // Once granted, the request answers at once without asking again.
        shadowOf(shell.activity.application).grantPermissions(Manifest.permission.CAMERA)
        assertEquals("granted", shell.call("Permissions", "requestCameraPermission").data.getString("state"))
        assertEquals("granted", shell.call("Permissions", "checkCameraPermission").data.getString("state"))
    }

    @Test
    fun pushNotificationsHoldsAnEarlyNotificationForTheFirstListenerAndReportsItsPermission() {
        val shell = PluginShell(PushNotificationsPlugin::class.java)
        // Notification permission has not been granted, so receive reports prompt.
        assertEquals("prompt", shell.call("PushNotifications", "checkPermissions").data.getString("receive"))

        // The notification arrives before any listener exists. The first listener added still
        // receives it as an action-performed event, with rid64 coming back as data.rid in a
        // taskNotifications event.
        PushNotificationsPlugin.pushNotifications(
            org.json.JSONObject().put("rid64", "r1").put("title", "t").put("text", "x").put("open_url", "coze://task/1"),
        )
        val listener = shell.send("PushNotifications", "addListener", json("eventName" to "pushNotificationActionPerformed"))
        val event = shell.awaitFirst(listener).data
        assertEquals("taskNotifications", event.getString("type"))
        assertEquals("r1", event.getJSONObject("data").getString("rid"))
    }

    @Test
    fun videoPickerRejectsACancelledPickThroughTheActivityCallback() {
        val shell = PluginShell(LivePhotoPlugin::class.java)
        // selectLivePhoto is rejected outright on Android.
        assertEquals("Live Photo selection is not supported on Android", shell.call("LivePhotoPlugin", "selectLivePhoto").message)

        val pick = shell.send("LivePhotoPlugin", "selectVideo")
        shell.settle()
        val started = shadowOf(shell.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, started.intent.action)
        // While the pick is open, the bridge records LivePhotoPlugin as waiting for an activity
        // result. It is cleared once the cancelled result arrives.
        assertEquals("LivePhotoPlugin", shell.bridge.pendingActivityResultPluginForDiagnostics)
        // A cancelled result with no data intent is what makes the plug-in reject the pick.
        shadowOf(shell.activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        assertEquals("User cancelled video selection", shell.awaitFirst(pick).message)
        assertEquals("", shell.bridge.pendingActivityResultPluginForDiagnostics)
    }

    @Test
    fun downloadsNeedUrlAndFileNameAndOnlyAPausedTaskResumes() {
        val shell = PluginShell(DownloadPlugin::class.java)
        // A url without fileName fails the same check as both being missing.
        assertEquals("url and fileName are required", shell.call("Download", "addDownload", json("url" to "https://files.example/a.pdf")).message)
        assertEquals("taskId is required", shell.call("Download", "pauseDownload").message)

        // The caller's taskId is returned, so the test can address the task as t1.
        val added = shell.call("Download", "addDownload", json("url" to "https://files.example/a.pdf", "fileName" to "a.pdf", "taskId" to "t1"))
        assertEquals("t1", added.data.getString("taskId"))
        // t1 exists but is running, not paused, so it cannot resume.
        assertEquals("Task not found or not paused", shell.call("Download", "resumeDownload", json("taskId" to "t1")).message)
        assertTrue(shell.call("Download", "pauseDownload", json("taskId" to "t1")).isSuccess)
        assertEquals("paused", shell.call("Download", "getDownloadStatus", json("taskId" to "t1")).data.getString("status"))
        assertTrue(shell.call("Download", "resumeDownload", json("taskId" to "t1")).isSuccess)
        // t2 was never added, so cancel reports it missing.
        assertEquals("Task not found", shell.call("Download", "cancelDownload", json("taskId" to "t2")).message)
    }

    @Test
    fun nativeTapTextSelectionNeedsBothCoordinates() {
        val shell = PluginShell(NativePlugin::class.java)
        // Only x is given. The missing y gives the generic failure code, not a message naming the
        // field.
        val rejected = shell.call("Native", "tapTextSelection", json("x" to 10))
        assertEquals("TAP_TEXT_SELECTION_FAILED", rejected.message)
    }

    @Test
    fun passportChecksItsArgumentsAndHandsARefusedSignInBackWithALoginErrorEvent() {
        val shell = PluginShell(PassportPlugin::class.java)
        // The missing-mobile rejection carries both a message and the INVALID_PARAMS code.
        val missingMobile = shell.call("Passport", "sendSMSCode")
        assertEquals("必须提供手机号", missingMobile.message)
        assertEquals("INVALID_PARAMS", missingMobile.code)
        assertEquals("必须提供密码", shell.call("Passport", "loginWithPassword", json("account" to "a@b.example")).message)

        // The loginError listener is registered and settled before the sign-in, so it can receive
        // the error event.
        val loginErrors = shell.send("Passport", "addListener", json("eventName" to "loginError"))
        shell.settle()
        // The refused sign-in rejects with the account layer's wrong-code message and code "-1".
        // The same failure reaches the loginError listener as the number -1.
        val refused = shell.call("Passport", "quickLoginWithPhone", json("phone" to "13800000000", "smsCode" to "000000"))
        assertFalse(refused.isSuccess)
        assertEquals(com.bytedance.sdk.account.api.call.AccountStandIn.WRONG_CODE, refused.message)
        assertEquals("-1", refused.code)
        assertEquals(-1, shell.awaitFirst(loginErrors).data.getInt("code"))
    }

    @Test
    fun asrRejectsUntilItsServiceIsSetAndReportsARefusedStart() {
        val shell = PluginShell(ASRPlugin::class.java)
        assertEquals("ASR服务未初始化", shell.call("ASRPlugin", "startRecognition").message)
        // With no interface set, a background stop reports false.
        assertFalse(ASRPlugin.stopRecognitionFromBackground("test"))

        var accepts = false
        val started = mutableListOf<Pair<String?, Boolean>>()
        // The fake records every start with its arguments and answers with accepts, so the same
        // interface first refuses and then accepts.
        ASRPlugin.setASRInterface(object : ASRPlugin.ASRPluginInterface {
            override fun startRecognition(reqParams: String?, enableAudioDump: Boolean): Boolean {
                started += reqParams to enableAudioDump
                return accepts
            }
            override fun stopRecognition() = Unit
            override fun destroy() = Unit
        })
        // A refused start rejects. enableAudioDump was not given, so it is recorded as false.
        assertEquals("启动语音识别失败", shell.call("ASRPlugin", "startRecognition", json("reqParams" to "{}")).message)
        accepts = true
        val accepted = shell.call("ASRPlugin", "startRecognition", json("reqParams" to "{}", "enableAudioDump" to true))
        assertTrue(accepted.data.getBoolean("success"))
        assertEquals(listOf<Pair<String?, Boolean>>("{}" to false, "{}" to true), started)
        // Once a start has been accepted, a background stop reports true.
        assertTrue(ASRPlugin.stopRecognitionFromBackground("test"))
    }

    @Test
    fun accountAnswersSignedOutAndChecksTheAvatarFile() {
        val shell = PluginShell(AccountPlugin::class.java)
        // getBoolean defaults to true, so the false must come from the plug-in.
        assertEquals(false, shell.call("Account", "isLogin").data.getBoolean("isLogin", true))
        assertEquals("Avatar path is required", shell.call("Account", "uploadAvatar").message)
        // The message includes the path that was given.
        assertEquals("Avatar file not exists: /no/such.png", shell.call("Account", "uploadAvatar", json("path" to "/no/such.png")).message)

        // A logout reaches the web page as a login state change, through the account listener the plug-in registers.
        val loginStates = shell.send("Account", "addListener", json("eventName" to "loginStateChanged"))
        shell.settle()
        // logout resolves with success, and the listener receives eventType logout.
        assertTrue(shell.call("Account", "logout").data.getBoolean("success"))
        assertEquals("logout", shell.awaitFirst(loginStates).data.getString("eventType"))
    }

    @Test
    fun photoAnswersWithoutPermissionAndRejectsAPhotoWithoutId() {
        val shell = PluginShell(PhotoPlugin::class.java)
        // Without the image permission, getPhoto resolves instead of rejecting and puts the error
        // in its data.
        assertEquals("Permission denied", shell.call("Photo", "getPhoto", json("id" to "1")).data.getString("error"))
        shadowOf(shell.activity.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        // Once permission is granted, a missing id becomes a rejection.
        assertEquals("id is null", shell.call("Photo", "getPhoto").message)
    }

    @Test
    fun netNeedsAUrlAndHandsBackTheServersJsonStatusAndHeaders() {
        // Port 0 lets the system pick a free port. The handler answers /ok with 200 and a JSON
        // echo of the method, answers any other path with 404 and a plain body, and adds X-Test to
        // every response.
        val server = com.sun.net.httpserver.HttpServer.create(java.net.InetSocketAddress("localhost", 0), 0)
        server.createContext("/") { exchange ->
            val found = exchange.requestURI.path == "/ok"
            val body = (if (found) "{\"echo\":\"${exchange.requestMethod}\"}" else "missing").toByteArray()
            exchange.responseHeaders.add("X-Test", "yes")
            exchange.sendResponseHeaders(if (found) 200 else 404, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            val shell = PluginShell(NetPlugin::class.java)
            val base = "http://localhost:${server.address.port}"
            assertEquals("URL is required", shell.call("Net", "requestHttpForJSON").message)

            // The method is given in lower case and reaches the server as POST, as the echo shows.
            val ok = shell.call("Net", "requestHttpForJSON", json("url" to "$base/ok", "method" to "post", "body" to json("a" to 1))).data
            assertEquals(200, ok.getInt("statusCode"))
            assertEquals("POST", ok.getJSObject("data")!!.getString("echo"))
            // Header names are matched ignoring case, so the test does not depend on how the
            // client cases them.
            assertEquals("yes", ok.getJSObject("headers")!!.let { h -> h.keys().asSequence().first { it.equals("X-Test", true) }.let(h::getString) })
            assertFalse(ok.has("errorMsg"))

            val missing = shell.call("Net", "requestHttpForJSON", json("url" to "$base/gone")).data
            // The network client throws for a status outside 2xx, and the plug-in resolves with its message.
            assertTrue(missing.getString("errorMsg")!!.contains("404"))
            // On failure, data is an empty object.
            assertEquals(0, missing.getJSObject("data")!!.length())
            // PUT is reported through errorMsg in the resolved data, not as a rejected call.
            assertTrue(shell.call("Net", "requestHttpForJSON", json("url" to "$base/ok", "method" to "PUT")).data.getString("errorMsg")!!.startsWith("Unsupported HTTP method: PUT"))
        } finally {
            // stop(0) runs in finally, so the server shuts down even when an assertion fails.
            server.stop(0)
        }
    }

    @Test
    fun listeningRecordingCallsCheckTheirIdsAndUrl() {
        val shell = PluginShell(ListeningAsrPlugin::class.java)
        // Each call fails its own check: no recordingId for the delete, and a meetingId without a
        // url for stopMeeting.
        assertEquals("RECORDING_ID_REQUIRED", shell.call("ListeningAsrPlugin", "deleteLocalRecording").message)
        assertEquals("STOP_MEETING_INVALID_URL", shell.call("ListeningAsrPlugin", "stopMeeting", json("meetingId" to "m1")).message)
        // The default of true means the false must come from the snapshot.
        assertFalse(shell.call("ListeningAsrPlugin", "getActiveRecordingSnapshot").data.getBoolean("isRecording", true))
    }

    @Test
    fun stopMeetingForARecordingWithoutItsFileTakesNoOtherRecording() {
        val shell = PluginShell(ListeningAsrPlugin::class.java)
        // The microphone grant lets a real recording start, so one recording exists when
        // stopMeeting runs.
        shadowOf(shell.activity.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        assertTrue(shell.call("ListeningAsrPlugin", "startRecording", json("recordingId" to "earlier")).isSuccess)
        shell.call("ListeningAsrPlugin", "stopRecording")
        // recordingId names a recording that was never made. The plug-in must reject rather than
        // fall back to the earlier one.
        val stop = json("url" to "http://127.0.0.1:9/stop", "meetingId" to "m1", "recordingId" to "missing")
        assertEquals("STOP_MEETING_AUDIO_FILE_UNAVAILABLE", shell.call("ListeningAsrPlugin", "stopMeeting", stop).message)
    }

    @Test
    fun anyDoorAndEnvAnswerWithoutTheirDebugHelpersAndMetricsCountTheirCalls() {
        val shell = PluginShell(AnyDoorPlugin::class.java, PerformanceMonitorPlugin::class.java)
        // Without the debug helpers, switchAnyDoor reports success false but still echoes the
        // requested enable.
        val switched = shell.call("AnyDoor", "switchAnyDoor", json("enable" to true)).data
        assertFalse(switched.getBoolean("success", true))
        assertTrue(switched.getBoolean("enable", false))
        assertTrue(shell.call("AnyDoor", "getEnv").data.isNull("envName"))
        // The counter grows by one with each call, reading 1 and then 2.
        assertEquals(1, shell.call("PerformanceMonitor", "getPerformanceMetrics").data.getInt("performanceGetTimes"))
        assertEquals(2, shell.call("PerformanceMonitor", "getPerformanceMetrics").data.getInt("performanceGetTimes"))
    }

    @Test
    fun continuousAsrStartsItsForegroundServiceOnlyWithTheMicrophonePermission() {
        val shell = PluginShell(ContinuousAsrPlugin::class.java)
        val app = shadowOf(shell.activity.application)
        // Notifications are granted first, so only the missing microphone permission can cause the
        // skip.
        app.grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        assertEquals("skipped_without_microphone_permission", shell.call("ContinuousAsrPlugin", "startBackgroundUI").data.getString("message"))
        // Clearing the started services means nextStartedService below can only be the one started
        // after the microphone grant.
        app.clearStartedServices()

        app.grantPermissions(Manifest.permission.RECORD_AUDIO)
        assertEquals("started", shell.call("ContinuousAsrPlugin", "startBackgroundUI").data.getString("message"))
        assertEquals(com.elroren.plugin.continuousasr.ContinuousAsrForegroundService::class.java.name, app.nextStartedService.component!!.className)
        assertEquals("stopped", shell.call("ContinuousAsrPlugin", "stopBackgroundUI").data.getString("message"))
    }

    @Test
    fun deviceScoresAnswerZeroForScoresTheBenchmarkDidNotGiveWithTheModel() {
        val shell = PluginShell(DeviceScorePlugin::class.java)
        // initStrategy succeeds with these keys before the scores are read.
        assertTrue(shell.call("DeviceScore", "initStrategy", json("accessKey" to "a", "secretKey" to "s")).isSuccess)
        val scores = shell.call("DeviceScore", "getDeviceScores").data
        // Scores the benchmark did not give read as 0.0, and model is the device's Build.MODEL.
        assertEquals(0.0, scores.getDouble("overallScore"), 0.0)
        assertEquals(0.0, scores.getDouble("videoRecordSceneScore"), 0.0)
        assertEquals(android.os.Build.MODEL, scores.getString("model"))
    }
}
