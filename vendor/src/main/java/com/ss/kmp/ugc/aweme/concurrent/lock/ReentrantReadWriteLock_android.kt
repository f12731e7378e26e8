/*
 * On Android, close does nothing because the JDK lock holds nothing that must be released.
 */
package com.ss.kmp.ugc.aweme.concurrent.lock

fun ReentrantReadWriteLock.close() = Unit
