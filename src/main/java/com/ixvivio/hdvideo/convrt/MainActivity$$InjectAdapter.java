/*
 * Dagger binding for MainActivity that fills its ffmpeg field. attach must run first, since it
 * resolves the FFmpeg binding through the Linker. injectMembers then copies that binding's value
 * into the field, and get builds a new MainActivity and injects it.
 */
package com.ixvivio.hdvideo.convrt;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import dagger.internal.Binding;
import dagger.internal.Linker;

public final class MainActivity$$InjectAdapter extends Binding {
    private Binding<FFmpeg> ffmpegBinding;

    public MainActivity$$InjectAdapter() {
        super("com.ixvivio.hdvideo.convrt.MainActivity", "members/com.ixvivio.hdvideo.convrt.MainActivity", false, MainActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        this.ffmpegBinding = (Binding<FFmpeg>) linker.requestBinding("com.github.hiteshsondhi88.libffmpeg.FFmpeg", MainActivity.class, getClass().getClassLoader());
    }

    public void injectMembers(MainActivity object) {
        object.ffmpeg = this.ffmpegBinding.get();
    }


    public MainActivity newInstance() {
        MainActivity activity = new MainActivity();
        injectMembers(activity);
        return activity;
    }

    @Override
    public Object get() {
        return newInstance();
    }

    @Override
    public void injectMembers(Object instance) {
        // Casts to MainActivity; any other type throws ClassCastException.
        injectMembers((MainActivity) instance);
    }
}
