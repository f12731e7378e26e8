package com.elroren.data;

/**
 * :data 模块占位 R 类。
 */
public final class R {
    private R() {}
}
