package com.ss.android.deviceregister.dtrait.constant;

/**
 * DTrait 处理器类型枚举
 */
public enum DTraitEnum {

    /**
     * Selects the handler the factory builds; the processor casts COLLECT's handler to
     * DTraitCollectHandlerImpl.
     */
    COLLECT,    // dtrait 数据收集
    FACTOR      // dtrait 因子处理
}
