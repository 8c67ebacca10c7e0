package com.garrovio.freesdk.callback;

/**
 * 接入方的注册结果回调
 */
public interface FreeRegisterCallback {
}
