package com.zallato.sdk;

/**
 * Type of IYHActivitySDKListener.onInitResult; the init outcome itself goes through onResult.
 */
public class InitResult {
}
