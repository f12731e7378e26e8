/*
 * Carries the target URL plus the query and header maps passed to register.
 */
package com.example.kmp.shared.sha

class WsBridgeInfo(
    val queries:Map<String,String>,
    val headers:Map<String,String>,
    val url : String,
)
