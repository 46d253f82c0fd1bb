/*
 * Carries one login outcome per call, with the token before the user id.
 */
package com.almevia.platform;

/**
 * Receives the outcome of a platform or third-party login: result 1 is a login.
 */
public interface IJediCallback {
    void callback(int result, String token, String userId);
}
