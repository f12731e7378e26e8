/*
 * Receives one-key login events and forms a text that names the event; the data argument is not
 * read.
 */
package com.elroren.platform.android.account

import com.bytedance.sdk.account.platform.onekey.IOnekeyMonitor
import org.json.JSONObject

internal class OneKeyLoginMonitor : IOnekeyMonitor {
    override fun onEvent(event: String?, data: JSONObject?) {
        "one-key login event: $event"
    }
}
