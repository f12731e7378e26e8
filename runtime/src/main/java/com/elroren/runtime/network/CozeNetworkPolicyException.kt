/*
 * An Exception subclass that adds nothing beyond the message it is built with.
 */
package com.elroren.runtime.network

class CozeNetworkPolicyException(message: String) : Exception(message)
