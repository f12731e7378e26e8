package com.evnoza;

import androidx.annotation.Keep;

import com.ss.android.ugc.aweme.framework.services.annotation.SPI;

/**
 * 获取ByteBench配置信息
 */
@SPI
@Keep
public interface IBTCHConfiguration {
    /**
     * 返回ByteBench配置
     */
    ByteBenchConfiguration getByteBenchConfig();
}
