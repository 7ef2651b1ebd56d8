package com.zallato.sdk;

/**
 * Pay plugin, created by PluginFactory for type 2.
 */
public interface IPay {
    boolean isSupportMethod(String methodName);

    void pay(YHPayParams params);
}
