/*
 * Receives a call's outcome: the parsed reply or the failure.
 */
package com.talnolin.base.dao;

public interface APICallback {

    void onLoaded(APIData data);

    void onError(APIException exception);
}
