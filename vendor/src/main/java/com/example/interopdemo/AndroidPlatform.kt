/*
 * Android implementation of Platform; its name reports the OS SDK level, e.g. "Android 34" on API
 * level 34.
 */
package com.example.interopdemo

import android.os.Build

class AndroidPlatform : Platform {
    override val name: String = "Android ${Build.VERSION.SDK_INT}"

    override fun doRequestKL(url: String) {
        TODO("Not yet implemented")
    }

    override fun sha256(str: String): String {
        return ""
    }

}
