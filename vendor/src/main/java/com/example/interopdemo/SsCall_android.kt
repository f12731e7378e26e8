/*
 * Android factory: each newSsCall call constructs a new AndroidSsCall and returns it as an SsCall.
 */
package com.example.interopdemo

fun newSsCall(): SsCall = AndroidSsCall()
