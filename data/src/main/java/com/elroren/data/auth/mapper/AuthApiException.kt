package com.elroren.data.auth.mapper

/**
 * An auth reply whose business code is not a success code; code keeps the server's code as text.
 */
class AuthApiException(val code: String, message: String) : Exception(message)
