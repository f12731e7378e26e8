// Stand-in for the BDP base SDK's documentation annotations (com.bytedance.bdp.bdpbase.annotation.doc).
package com.bytedance.bdp.bdpbase.annotation.doc

@Retention(AnnotationRetention.BINARY)
annotation class MethodDoc(val desc: String = "")

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class ParamDoc(val desc: String = "")
