/*
 * Adapts the AIBridge port protocol to the Expo module. Strings posted from JavaScript are offered
 * to a CacheHandle. Once the bridge sets its message callback, the cache's consumer parses each
 * string into a ProtocolMessage and passes it on with a receive timestamp. Outgoing messages are
 * serialized with ProtocolMessage.toRaw, converted recursively into Kotlin maps, lists and
 * primitives, and emitted through the module's sendMessage.
 */
package expo.modules.appletbridge

import android.util.Log

import androidx.core.util.Consumer

import com.bytedance.ai.bridge.protocol.AbsAIBridgePort
import com.bytedance.ai.bridge.protocol.model.PostMessageWrapper
import com.bytedance.ai.bridge.protocol.model.ProtocolMessage
import com.bytedance.ai.bridge.protocol.model.ReceiveMessageWrapper
import com.bytedance.ai.bridge.utils.CacheHandle
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import java.lang.ref.WeakReference

class ExpoAIBridgePort(
    private val remoteMessageCache: CacheHandle<String>,
    private val moduleRef: WeakReference<AppletBridgeModule>
) : AbsAIBridgePort() {
  companion object {
    private const val TAG = "ExpoAIBridgePort"
  }

  /**
   * Only offers the string to the cache; it reaches the bridge through the consumer installed in
   * realSetOnMessageCallback.
   */
  fun postMessage(message: String) {
    Log.d(TAG, "postMessage: $message")
    remoteMessageCache.offer(message)
  }

  override fun realPostMessage(messageWrapper: PostMessageWrapper) {
    Log.d(TAG, "realPostMessage: ${ProtocolMessage.toRaw(messageWrapper.message)}")
  
    // Nothing is sent if serialization yields null or if the module has already been collected.
    toMap(messageWrapper.message)?.let { msg ->
        moduleRef.get()?.sendMessage(msg);
    }
  }

  override fun close() {
    super.close()
    // The base port is closed first, then the cache.
    remoteMessageCache.close()
  }

  private fun handleRemoteMessage(consumer: Consumer<ReceiveMessageWrapper>, msg: String) {
    // Parse errors and exceptions thrown by the consumer are logged and swallowed, so one bad
    // message does not propagate into the cache; a null from fromRaw drops the message without a
    // log.
    runCatching {
          // Taken before parsing, so nativeReceiveMsgTime includes the conversion time.
          val startConvertTime = System.currentTimeMillis()
          ProtocolMessage.fromRaw(msg)?.let {
            Log.d(TAG, "[ExpoAIBridgePort] receive msg from expo $it")
            val receiveMessageWrapper = ReceiveMessageWrapper(it)
            receiveMessageWrapper.nativeReceiveMsgTime = startConvertTime
            consumer.accept(receiveMessageWrapper)
          }
        }
        .onFailure {
          Log.e(TAG, "[ExpoAIBridgePort] receive msg form expo error with msg:${it.message}")
        }
  }

  override fun realSetOnMessageCallback(consumer: Consumer<ReceiveMessageWrapper>) {
    Log.d(TAG, "realSetOnMessageCallback")
    remoteMessageCache.setConsumer {
        handleRemoteMessage(consumer, it)
    }
  }

  private fun toMap(msg: ProtocolMessage): Map<String, Any?>? {
    ProtocolMessage.toRaw(msg)?.let {
        return toMap(it)
    }

    return null;
  }

  private fun toMap(jsonObject: JsonObject): MutableMap<String, Any?> {
    val map = mutableMapOf<String, Any?>()

    // Each value is converted by toAny, so nested objects become nested maps.
    for ((key, value) in jsonObject.entrySet()) {
        map[key] = toAny(value)
    }

    return map;
  }

  private fun toAny(jsonElement: JsonElement): Any? {
    return when {
        jsonElement.isJsonNull -> null
        jsonElement.isJsonPrimitive -> {
            with(jsonElement.asJsonPrimitive) {
                when {
                    isBoolean -> asBoolean
                    isNumber -> {
                        val number = asNumber

                        // Decimal numbers become Double; whole numbers Int when they fit, else Long.
                        if (number.toString().contains(".")) {
                            number.toDouble()
                        } else {
                            // Examples: 42 gives Int 42, and 3000000000 gives Long because it
                            // exceeds Int.MAX_VALUE (2147483647).
                            when (number.toLong()) {
                                in Int.MIN_VALUE..Int.MAX_VALUE -> number.toInt()
                                else -> number.toLong()
                            }
                       }
                    }
                    isString -> asString
                    else -> throw IllegalArgumentException("Unknown primitive type")
                }
            }
        }
        // Arrays become Lists, with each element converted recursively.
        jsonElement.isJsonArray -> jsonElement.asJsonArray.map { toAny(it) }
        jsonElement.isJsonObject -> toMap(jsonElement.asJsonObject)
        else -> throw IllegalArgumentException("Unknown element type")
    }
  }
}
