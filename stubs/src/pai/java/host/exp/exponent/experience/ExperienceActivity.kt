// Stand-in for the Expo host's experience screen (host.exp.exponent.experience.ExperienceActivity), which runs an app
// in React Native, an engine not in the tree: the current one is the last resumed until it is destroyed; it has no
// developer support, as no React host runs in it.
package host.exp.exponent.experience

import android.app.Activity
import com.facebook.react.devsupport.interfaces.DevSupportManager
import java.lang.ref.WeakReference

open class ExperienceActivity : Activity() {
    override fun onResume() {
        super.onResume()
        current = WeakReference(this)
    }

    override fun onDestroy() {
        if (current?.get() === this) current = null
        super.onDestroy()
    }

    fun getDevSupportManager(): DevSupportManager? = null

    companion object {
        private var current: WeakReference<ExperienceActivity>? = null

        @JvmStatic
        fun getCurrentActivity(): ExperienceActivity? = current?.get()
    }
}
