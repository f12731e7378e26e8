/*
 * Callback that receives the scene a key was generated for.
 */
package com.bytedance.android.sdk.bdticketguard.key

interface KeyStatusListener {
    fun onKeyGenerateSuccess(scene: String)
}
