package com.cydelix.jsbridge;

/**
 * The callback a web page's bridge call hands on; ShareManager takes it and does not answer.
 */
public interface JsBridgeCallback {
}
