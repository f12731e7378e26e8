package com.elroren.domain;

/**
 * :domain 模块占位 R 类。
 */
public final class R {
    private R() {}
}
