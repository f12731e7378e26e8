package com.elroren.plugin

import android.os.Bundle
import android.os.Looper
import com.getcapacitor.BridgeActivity
import com.getcapacitor.JSObject
import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginResult
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CopyOnWriteArrayList

/** The web shell as the tests drive it: a BridgeActivity with the given plug-ins, called by id and method name. */
class PluginShell(vararg plugins: Class<out Plugin>) {

    class ShellActivity : BridgeActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            pending.forEach(::registerPlugin)
            super.onCreate(savedInstanceState)
        }
    }

    val controller = run {
        pending = plugins.toList()
        Robolectric.buildActivity(ShellActivity::class.java).setup()
    }
    val activity: ShellActivity = controller.get()
    val bridge get() = activity.bridge!!

    /** Every answer a call gets (a listener call gets one per event). */
    class Answers(val call: PluginCall) {
        val results = CopyOnWriteArrayList<PluginResult>()
    }

    fun send(pluginId: String, method: String, options: JSObject = JSObject()): Answers {
        lateinit var answers: Answers
        val call = PluginCall(pluginId, "cb-${++sequence}", method, options) { _, result -> answers.results += result }
        answers = Answers(call)
        bridge.callPluginMethod(pluginId, method, call)
        return answers
    }

    /** Sends the call and waits (running the main looper) for its first answer. */
    fun call(pluginId: String, method: String, options: JSObject = JSObject()): PluginResult =
        awaitFirst(send(pluginId, method, options))

    fun awaitFirst(answers: Answers, timeoutMillis: Long = 5_000): PluginResult {
        val deadline = System.currentTimeMillis() + timeoutMillis
        while (answers.results.isEmpty()) {
            check(System.currentTimeMillis() < deadline) { "no answer to ${answers.call.pluginId}.${answers.call.methodName}" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return answers.results.first()
    }

    /** Runs the main looper and the plug-in thread until both are idle. */
    fun settle() {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    companion object {
        private var pending: List<Class<out Plugin>> = emptyList()
        private var sequence = 0
    }
}

fun json(vararg pairs: Pair<String, Any?>): JSObject = JSObject().apply { pairs.forEach { (k, v) -> put(k, v) } }
