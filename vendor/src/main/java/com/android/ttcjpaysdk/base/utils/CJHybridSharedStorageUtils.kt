/*
 * Holds a process-wide, mutable string-to-string map shared by all callers.
 */
package com.android.ttcjpaysdk.base.utils

object CJHybridSharedStorageUtils {

    var cacheDataMap: MutableMap<String, String> = mutableMapOf()

}
