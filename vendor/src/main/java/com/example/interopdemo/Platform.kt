/*
 * Declares what each platform provides: a name, doRequestKL for a URL, and sha256.
 */
package com.example.interopdemo

interface Platform {
    fun doRequestKL(url: String)
    val name: String
    fun sha256(str: String): String
}
