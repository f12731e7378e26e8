/*
 * Holds one lazily built instance per holder: the first getInstance argument creates it under a
 * lock, and later calls ignore their argument.
 */
package com.android.ttcjpaysdk.base.ktextension

/**
 * 带参数的单例
 */
open class SingletonHolderWithParam<T : Any, in A>(private val creator: (A) -> T) {
    @Volatile
    private var instance: T? = null
    fun getInstance(arg: A): T {
        if (instance != null) {
            return instance!!
        }
        synchronized(this) {
            if (instance == null) {
                instance = creator(arg)
            }
            return instance!!
        }
    }
}
