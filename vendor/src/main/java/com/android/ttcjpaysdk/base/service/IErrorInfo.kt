/*
 * Companion factories build anonymous instances: success yields code 0, failed code 1, and error
 * takes any code and message.
 */
package com.android.ttcjpaysdk.base.service

interface IErrorInfo {
    val msg: String
    val code: Int

    companion object {
        fun success(msg: String = "") = error(0, msg)
        fun failed(msg: String) = error(1, msg)

        fun error(code: Int = 0, msg: String = ""): IErrorInfo = object : IErrorInfo {
            override val msg: String = msg
            override val code: Int = code
        }
    }
}
