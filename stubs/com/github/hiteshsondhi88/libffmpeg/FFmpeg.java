/*
 * Replacement for the FFmpegAndroid library's FFmpeg, whose ffmpeg is an Android executable that
 * can't run here: it hands each command on to this machine's ffmpeg program (the system property
 * "ffmpeg.program", else "ffmpeg" on the PATH). Members as the app calls them.
 */
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {

    private static final File NULL_DEVICE = new File("/dev/null");

    private final Handler mainHandler;
    private volatile boolean running;

    private FFmpeg(Context context) {
        mainHandler = new Handler(context.getMainLooper());
    }

    /**
     * Returns a new FFmpeg on each call, unlike the library's shared instance, so the running
     * check only guards calls on one object.
     */
    public static FFmpeg getInstance(Context context) {
        return new FFmpeg(context);
    }

    private static String program() {
        return System.getProperty("ffmpeg.program", "ffmpeg");
    }

    /**
     * Checks that ffmpeg runs here: throws when there is none, reports onFailure() when it fails.
     */
    public void loadBinary(LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        // Runs synchronously and calls only onFailure; the library's loadBinary works in the
        // background and also reports onStart, onSuccess and onFinish.
        try {
            Process process = new ProcessBuilder(program(), "-version").redirectErrorStream(true)
                    .redirectOutput(NULL_DEVICE).start();
            if (process.waitFor() != 0) {
                handler.onFailure();
            }
        } catch (IOException e) {
            throw new FFmpegNotSupportedException(e.getMessage());
        } catch (InterruptedException e) {
            handler.onFailure();
        }
    }

    /**
     * Runs ffmpeg with these arguments on another thread. On the main thread: onStart() now,
     * onProgress(line) for each line it prints, then onSuccess(output) on exit code 0 or
     * onFailure(output) otherwise, then onFinish().
     */
    public void execute(final String[] command, final ExecuteBinaryResponseHandler handler)
            throws FFmpegCommandAlreadyRunningException {
        if (running) {
            throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running");
        }
        running = true;
        handler.onStart();
        new Thread(() -> {
            StringBuilder output = new StringBuilder();
            boolean success = false;
            try {
                List<String> arguments = new ArrayList<>();
                arguments.add(program());
                arguments.addAll(Arrays.asList(command));
                Process process = new ProcessBuilder(arguments).redirectErrorStream(true)
                        .redirectInput(NULL_DEVICE).start();
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    output.append(line).append('\n');
                    final String progress = line;
                    mainHandler.post(() -> handler.onProgress(progress));
                }
                success = process.waitFor() == 0;
            } catch (IOException | InterruptedException e) {
                output.append(e.getMessage());
            }
            final String result = output.toString();
            final boolean succeeded = success;
            running = false;
            mainHandler.post(() -> {
                if (succeeded) {
                    handler.onSuccess(result);
                } else {
                    handler.onFailure(result);
                }
                handler.onFinish();
            });
        }).start();
    }
}
