/*
 * Base request parameters. timestampToServerSeconds turns timing into whole seconds (1500 ms gives
 * 1) and uses the current time when timing is not positive.
 */
package com.bytedance.android.sdk.bdticketguard

open class RequestParam(
    val host: String,
    val path: String,
    val timing: Long = System.currentTimeMillis(),
    val requestContext: RequestContext?
) {

    // TS: 以秒为单位的时间戳
    val timestampToServerSeconds: Long
        get() = if (timing > 0) timing / 1000 else System.currentTimeMillis() / 1000

}
