/*
 * Replacement for the FFmpegAndroid library's load handler (see FFmpeg): onFailure() reports that
 * ffmpeg can't run here. Does nothing until overridden.
 */
package com.github.hiteshsondhi88.libffmpeg;

public class LoadBinaryResponseHandler {

    /**
     * Only onFailure exists here; the library's handler also has onStart, onSuccess and onFinish.
     */
    public void onFailure() {
    }
}
