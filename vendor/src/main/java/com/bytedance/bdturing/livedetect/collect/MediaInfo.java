/*
 * Holds one collected media file's name, type label, capture time in milliseconds and absolute
 * path, for upload metadata and file parts.
 */
package com.bytedance.bdturing.livedetect.collect;

/**
 * 媒体信息数据结构
 */
public class MediaInfo {
    public String name;
    public String type;
    public long ts_ms;
    public String path;

    public MediaInfo(String name, String type, long ts_ms, String path) {
        this.name = name;
        this.type = type;
        this.ts_ms = ts_ms;
        this.path = path;
    }
}
