package com.example.interop.cronet.bridge;

public final class R {
    private R() {}
}
