package com.zallato.sdk;

/**
 * Type of IYHActivitySDKListener.onPayResult; pay outcomes go through onResult (10, 11).
 */
public class YHPayResult {
}
