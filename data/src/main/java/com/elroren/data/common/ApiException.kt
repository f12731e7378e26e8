package com.elroren.data.common

/**
 * A reply whose business code is not a success code; code keeps the server's code as text.
 */
class ApiException(val code: String, message: String) : Exception(message)
