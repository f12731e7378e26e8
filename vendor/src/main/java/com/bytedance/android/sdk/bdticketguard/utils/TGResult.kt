/*
 * Success-or-failure holder that carries either a value or a Throwable. Results are made with
 * success, failure or of, where of catches any Throwable thrown by its block. They are chained
 * with map and flatMap, which turn exceptions thrown inside their transforms into Failure, and
 * with onSuccess and onFailure, which run side effects and return the same instance. Values are
 * read out with getOrNull, getOrDefault, getOrThrow or exceptionOrNull.
 */
package com.bytedance.android.sdk.bdticketguard.utils

/**
 * 结果封装类（类似于 Kotlin 的 Result，但不与内置类型名称冲突）
 */
sealed class TGResult<out T> {
    data class Success<T>(val data: T) : TGResult<T>()
    data class Failure(val exception: Throwable) : TGResult<Nothing>()
    
    /**
     * 检查结果是否为成功
     */
    val isSuccess: Boolean
        get() = this is Success
    
    /**
     * 检查结果是否为失败
     */
    val isFailure: Boolean
        get() = this is Failure
    
    /**
     * 获取成功结果的数据，如果失败则返回 null
     */
    fun getOrNull(): T? {
        return when (this) {
            is Success -> data
            is Failure -> null
        }
    }
    
    /**
     * 获取成功结果的数据，如果失败则返回默认值
     */
    fun getOrDefault(defaultValue: @UnsafeVariance T): T {
        // @UnsafeVariance lets T sit in parameter position despite the out variance, so the
        // default must match the result type.
        return when (this) {
            is Success -> data
            is Failure -> defaultValue
        }
    }
    
    /**
     * 获取成功结果的数据，如果失败则抛出异常
     */
    fun getOrThrow(): T {
        return when (this) {
            is Success -> data
            is Failure -> throw exception
        }
    }
    
    /**
     * 获取异常，如果成功则返回 null
     */
    fun exceptionOrNull(): Throwable? {
        return when (this) {
            is Success -> null
            is Failure -> exception
        }
    }
    
    /**
     * 映射成功结果的数据
     */
    inline fun <R> map(transform: (T) -> R): TGResult<R> {
        // A Failure is rebuilt with the same exception only to change its type parameter to R.
        return when (this) {
            is Success -> try {
                Success(transform(data))
            } catch (e: Throwable) {
                Failure(e)
            }
            is Failure -> Failure(exception)
        }
    }
    
    /**
     * 映射成功结果的数据，转换为另一个 TGResult
     */
    inline fun <R> flatMap(transform: (T) -> TGResult<R>): TGResult<R> {
        // Unlike map, a Failure returned by transform is passed through as is, not wrapped again.
        return when (this) {
            is Success -> try {
                transform(data)
            } catch (e: Throwable) {
                Failure(e)
            }
            is Failure -> Failure(exception)
        }
    }
    
    /**
     * 如果成功，执行提供的操作
     */
    inline fun onSuccess(action: (T) -> Unit): TGResult<T> {
        // Exceptions thrown by action are not caught here; they propagate to the caller.
        if (this is Success) {
            action(data)
        }
        return this
    }
    
    /**
     * 如果失败，执行提供的操作
     */
    inline fun onFailure(action: (Throwable) -> Unit): TGResult<T> {
        if (this is Failure) {
            action(exception)
        }
        return this
    }
    
    /**
     * A Failure prints only the exception message, so a message-less exception shows as "null".
     */
    override fun toString(): String {
        return when (this) {
            is Success -> "TGResult.Success($data)"
            is Failure -> "TGResult.Failure(${exception.message})"
        }
    }
    
    /**
     * failure(message) wraps the text in a RuntimeException, so getOrThrow rethrows that type.
     */
    companion object {
        /**
         * 创建一个成功的 TGResult
         */
        fun <T> success(data: T): TGResult<T> = Success(data)
        
        /**
         * 创建一个失败的 TGResult
         */
        fun failure(exception: Throwable): TGResult<Nothing> = Failure(exception)
        
        /**
         * 创建一个失败的 TGResult
         */
        fun failure(message: String): TGResult<Nothing> = Failure(RuntimeException(message))
        
        /**
         * 创建一个成功的 TGResult（无数据）
         */
        fun success(): Success<Unit> = Success(Unit)
        
        /**
         * 从可能抛出异常的代码块创建 TGResult
         */
        inline fun <T> of(block: () -> T): TGResult<T> {
            // Catching Throwable means Errors thrown by block also become a Failure instead of
            // escaping.
            return try {
                Success(block())
            } catch (e: Throwable) {
                Failure(e)
            }
        }
    }
}
