package com.example.interop.cronet.interfaze;

public final class R {
    private R() {}
}
