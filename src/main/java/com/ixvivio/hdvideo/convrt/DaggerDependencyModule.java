/*
 * Builds the FFmpeg dependency from the Context given at construction. Every provision passes that
 * same context to FFmpeg.getInstance, so the module must be built with a usable Context before any
 * injection runs.
 */
package com.ixvivio.hdvideo.convrt;

import android.content.Context;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the FFmpeg that MainActivity's injected field receives.
 */
@Module(injects = MainActivity.class)
public class DaggerDependencyModule {

    private final Context context;

    public DaggerDependencyModule(Context context) {
        this.context = context;
    }

    @Provides
    FFmpeg provideFFmpeg() {
        return FFmpeg.getInstance(context);
    }
}
