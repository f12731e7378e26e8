// Stand-in for the AI applet SDK's Gson number strategy TRY_LONG (com.bytedance.ai.applet.base.gson): a JSON
// number read into an untyped value becomes a Long when it is whole, else a Double.
package com.bytedance.ai.applet.base.gson

import com.google.gson.ToNumberPolicy
import com.google.gson.ToNumberStrategy

val TRY_LONG: ToNumberStrategy = ToNumberPolicy.LONG_OR_DOUBLE
