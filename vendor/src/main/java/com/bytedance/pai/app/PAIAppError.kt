/*
 * An error record holding a code, a message and a broad category.
 */
package com.bytedance.pai.app

class PAIAppError(val errorCode: Int, val errorMessage: String, val errorType: ErrorType) {
    enum class ErrorType {
        NETWORK_ERROR,
        RESOURCE_ERROR,
        RUNTIME_ERROR,
        OTHER
    }
}
