/*
 * Replacement for the FFmpegAndroid library's command handler (see FFmpeg): a() start, b(line)
 * progress, a(output) success, c(output) failure, b() finish. Each does nothing until overridden.
 */
package com.github.hiteshsondhi88.libffmpeg;

public class ExecuteBinaryResponseHandler {

    public void a() {
    }

    public void b(String line) {
    }

    public void a(String output) {
    }

    public void c(String output) {
    }

    public void b() {
    }
}
