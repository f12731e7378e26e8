package com.example.interopdemo

/*
     * 多网倾泻引起的状态变化
     * @param preState 切换前网络状态
     * @param curState 切换后网络状态
     */
data class NativeMultiNetState(val preState: Int, val curState: Int)
