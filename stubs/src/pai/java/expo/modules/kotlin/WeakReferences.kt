// Stand-in for Expo modules core's weak-reference helper (expo.modules.kotlin.weak): wraps a value in a
// WeakReference.
package expo.modules.kotlin

import java.lang.ref.WeakReference

fun <T> T.weak(): WeakReference<T> = WeakReference(this)
