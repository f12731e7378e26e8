package com.example.interopdemo

/**
 * Every call creates a new instance, so keep the returned SsCall to cancel it later.
 */
actual fun newSsCall(): SsCall = AndroidSsCall()
