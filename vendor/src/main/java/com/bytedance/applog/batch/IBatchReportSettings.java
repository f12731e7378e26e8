/*
 * Declares the cold-start reporting settings: whether to hold reports back, whether to pass only
 * listed event types, and whether to report once cold start ends, plus access to the event
 * pre-filter.
 */
package com.bytedance.applog.batch;

import androidx.annotation.NonNull;

import com.bytedance.applog.EventType;
import com.bytedance.applog.filter.PreFilterHelper;

public interface IBatchReportSettings {
    /**
     * 冷启动完成
     */
    void markColdStartCompleted();

    /**
     * 是否在冷启动时阻止上报 (冷启动结束后触发批量上报)
     */
    void setShouldAvoidReportOnColdStart(boolean avoid);
    /**
     * 是否在冷启动时允许指定事件
     */
    void setAllowOnlySpecifiedEventsDuringColdStart(boolean allow);
    /**
     * 添加冷启动时可以放行的事件类型
     */
    void addAllowedEventTypeDuringColdStart(@NonNull EventType eventTypeDuringColdStart);

    /**
     * 设置冷启动完成后立即批量上报数据 (冷启动完成后触发批量上报)
     */
    void setColdStartFinishedReportEnabled(boolean isColdStartFinishedReportEnabled);

    /**
     * 获取事件过滤器
     */
    PreFilterHelper getPreFilterHelper();
}
