package com.facebook.imagepipeline.utils

import kotlin.reflect.KProperty

/**
 * 支持 get/ set 的 Delegates.lazy.
 *
 * 区别：
 * * [lazy] 只支持 getter 类型的 delegates；
 * * [lazySet] 支持 getter\setter 类型的 delegates。
 *
 *
 */
public fun <T> lazySet(initializer: () -> T): LazySet<T> = LazySetImpl(initializer)

/**
 * 支持 get/ set 属性的 Lazy。
 *
 * 本 interface 代表有状态，初始化前，可以调用 [setValue]，初始化立刻执行，此时 [getValue] 为懒加载；
 * 初始化后，[getValue] 直接返回，[setValue] 为赋值过程。
 */
public interface LazySet<T> : Lazy<T>{

    /**
     * 设置值，执行赋值时，可以直接修改 [value]。
     */
    public override var value: T
}

/**
 * 通过 initializer 进行初始化的：KMP 的 LazyImpl。
 *
 * 修改了：场景为 public set 函数，赋值时，可以直接赋值给 public get 函数的返回值。
 *
 * @param initializer 初始化 lambda 表达式，即 public get 的初始化场景。
 * @param lock 锁对象。
 */
private class LazySetImpl<T>(initializer: () -> T, lock: Any? = null) : LazySet<T> {
    /**
     * Cleared once a value exists so the lambda and anything it captures can be collected.
     */
    private var initializer: (() -> T)? = initializer

    @Volatile private var _value: Any? = UNINITIALIZED_VALUE

    // final field is required to enable safe publication of constructed instance
    private val lock = lock ?: this

    /**
     * LazySetImpl 实质就是有状态的 LazyImpl，当通过了 [setValue] 赋值之后，状态为已经初始化。
     */
    override var value: T
        get() {
            // Fast path: once a value is stored, a single volatile read returns it without
            // locking.
            val _v1 = _value
            if (_v1 !== UNINITIALIZED_VALUE) {
                @Suppress("UNCHECKED_CAST")
                return _v1 as T
            }

            // Re-read under the lock so the initializer runs at most once when threads race.
            return synchronized(lock) {
                val _v2 = _value
                if (_v2 !== UNINITIALIZED_VALUE) {
                    @Suppress("UNCHECKED_CAST") (_v2 as T)
                } else {
                    val typedValue = initializer!!()
                    _value = typedValue
                    initializer = null
                    typedValue
                }
            }
        }
        set(value) {
            // Before initialization the write takes the lock, so it waits for a running
            // initializer and then replaces its result; later writes skip the lock.
            if (_value == UNINITIALIZED_VALUE) {
                synchronized(lock) {
                    _value = value
                    initializer = null
                }
            } else {
                _value = value
            }
        }

    override fun isInitialized(): Boolean = _value !== UNINITIALIZED_VALUE

    override fun toString(): String =
        if (isInitialized()) value.toString() else "Lazy value not initialized yet."
}

/** The marker of a value not yet initialized (the standard library's own is internal to it). */
private object UNINITIALIZED_VALUE

/**
 * These operators let a property declared by lazySet read and write through value.
 */
public operator fun <T> LazySet<T>.getValue(thisRef: Any?, property: KProperty<*>): T = value

public operator fun <T> LazySet<T>.setValue(thisRef: Any?, property: KProperty<*>, value: T) {
    this.value = value
}
