/*
 * Factory that hides the concrete AndroidWsClient behind the WsClient interface.
 */
package com.example.interopdemo

fun newWsClient(): WsClient {
   return AndroidWsClient()
}
