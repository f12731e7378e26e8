/*
 * Declares the hooks a bridge monitor receives as a call, callback or event passes between the
 * front end and the native side, most keyed by a trace id, plus release keyed by a container id.
 * One implementation is registered through the companion and read back by getInstance. The
 * interface keeps no per-trace state, so tying the stages of one trace together is left to the
 * implementation.
 */
package com.bytedance.ai.bridge.monitor

import com.bytedance.ai.applet.base.log.AppletLog
import com.bytedance.ai.bridge.ContainerContext
import com.bytedance.ai.bridge.ContainerType
import com.bytedance.ai.bridge.protocol.AbsAIBridgePort
import com.bytedance.ai.bridge.protocol.model.ProtocolMessage

interface IAIBridgeMonitor {

   fun feSendCall(traceId: String,timestamp:Long)

   fun nativeSendCall(traceId: String, port: AbsAIBridgePort?)

   fun nativeReceivedCall(traceId: String, timestamp:Long,containerContext: ContainerContext?, callName: String, port: AbsAIBridgePort?)

   fun startHandleCall(traceId: String)

   fun forwardCall(traceId: String, containerType: ContainerType)

   fun beforeForwardCall(traceId: String)

   fun beforeHandleCall(traceId: String)

   fun markError(traceId: String)

   fun nativeSendCallback(traceId: String)

   fun feReceiveCallback(traceId: String, timeStamp: Long)

   fun nativeSendEvent(traceId: String, port: AbsAIBridgePort?)

   fun feReceiveEvent(traceId: String, timestamp: Long)

   fun feSendCallback(traceId: String, timeStamp: Long)

   fun feReceiveCall(traceId: String, timeStamp: Long)

   fun removeTraceEvent(traceId: String)

   fun nativeReceiveCallback(traceId: String, timeStamp: Long)

   fun processEvent(traceId:String,containerContext: ContainerContext?,eventName: String)

   fun processCallback(traceId:String,callbackMsg:ProtocolMessage)

   fun release(containerId: String)


    companion object{
        // Holds the registered monitor; it stays null until setAIBridgeMonitorImpl runs.
        private var delegate: IAIBridgeMonitor? = null
        // When nothing is registered, callers get null and a warning is logged, so every use must
        // handle null.
        internal  fun getInstance() : IAIBridgeMonitor? {
            if (delegate==null) {
                AppletLog.w("ai_bridge", "bridge monitor is not registered!")
            }
            return delegate
        }

        // Replaces any earlier implementation, so the last call wins.
        fun setAIBridgeMonitorImpl(impl:IAIBridgeMonitor){

            delegate=impl
        }
    }
}
