/*
 * Part of the Tapjoy stand-in (see com.tapjoy.Tapjoy): told how a connect ended.
 */
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure();
}
