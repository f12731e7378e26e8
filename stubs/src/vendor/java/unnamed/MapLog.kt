// Stand-in for the event map SDK's logger (unnamed.MapLog, as the map API imports it): writes to the platform log
// under tag "EventMap".
package unnamed

import android.util.Log
import com.bytedance.applog.log.AbsLogger

class MapLog : AbsLogger {
    override fun err(tag: String, throwable: Throwable?, message: () -> String) {
        Log.e("EventMap", "[$tag] ${message()}", throwable)
    }

    override fun info(tag: String, message: () -> String) {
        Log.i("EventMap", "[$tag] ${message()}")
    }
}
