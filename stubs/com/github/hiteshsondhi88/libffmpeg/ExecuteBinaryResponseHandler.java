/*
 * Replacement for the FFmpegAndroid library's command handler (see FFmpeg). Each callback does
 * nothing until overridden.
 */
package com.github.hiteshsondhi88.libffmpeg;

public class ExecuteBinaryResponseHandler {

    public void onStart() {
    }

    public void onProgress(String line) {
    }

    public void onSuccess(String output) {
    }

    public void onFailure(String output) {
    }

    public void onFinish() {
    }
}
