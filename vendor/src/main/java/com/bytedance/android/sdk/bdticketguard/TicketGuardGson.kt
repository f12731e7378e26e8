/*
 * Builds a new Gson on each call, with HTML escaping turned off so characters such as < and = stay
 * literal, and with ClientData handled by ClientDataTypeAdapter.
 */
package com.bytedance.android.sdk.bdticketguard

import com.google.gson.Gson
import com.google.gson.GsonBuilder

internal object TicketGuardGson : () -> Gson {
        override fun invoke(): Gson {
            return GsonBuilder()
                .disableHtmlEscaping()
                .registerTypeAdapter(ClientData::class.java, ClientDataTypeAdapter())
                .create()
        }
    }
