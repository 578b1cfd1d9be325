/*
 * Stand-in for the FFmpeg Android library (not served here): the handler that FFmpeg reports to;
 * each method does nothing until overridden.
 */
package com.github.hiteshsondhi88.libffmpeg;

public class ExecuteBinaryResponseHandler {

    public void onSuccess(String message) {
    }

    public void onProgress(String message) {
    }

    public void onFailure(String message) {
    }

    public void onStart() {
    }

    public void onFinish() {
    }
}
