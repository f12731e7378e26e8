// Stand-in for the AppLog SDK's tagged log (com.bytedance.applog.log.TeaLog): warnings and errors under the given
// tags go to the platform log under tag "AppLog"; the flags array picks outputs the SDK has and is not read here.
package com.bytedance.applog.log

import android.util.Log

object TeaLog {
    @JvmStatic
    fun w(tags: List<String>, message: String, flags: BooleanArray) {
        Log.w("AppLog", "$tags $message")
    }

    @JvmStatic
    fun e(tags: List<String>, message: String, flags: BooleanArray) {
        Log.e("AppLog", "$tags $message")
    }
}
