/*
 * Lists the .mp4 files in the video folder on external storage, sorted by name, and plays the
 * tapped one in the screen's VideoView. The folder and the name array are captured once in
 * onCreate and shared with the click listener, so a row position maps straight to a file.
 */
package com.ixvivio.hdvideo.convrt;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.VideoView;

import com.love.photovideo.movie.makerinnw.stle.pstr.R;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;

/**
 * The videos made so far, by name; a tap plays one.
 */
public class MyVideosActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_videos);
        // The path is the external storage root plus the video_folder_name string resource;
        // nothing here creates that folder.
        final File videoFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.video_folder_name));
        // list gives null when the folder is missing or unreadable. endsWith is case-sensitive, so
        // a name ending in .MP4 is left out.
        String[] videos = videoFolder.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".mp4");
            }
        });
        // A null listing becomes an empty array, so the sort and the adapter see zero rows instead
        // of failing.
        final String[] names = videos == null ? new String[0] : videos;
        // The sort reorders the same array the listener indexes, so row n and names[n] stay
        // aligned.
        Arrays.sort(names);

        final VideoView videoView = (VideoView) findViewById(R.id.videoView);
        ListView videoList = (ListView) findViewById(R.id.videoList);
        videoList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        videoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                videoView.setVideoPath(new File(videoFolder, names[position]).getAbsolutePath());
                videoView.start();
            }
        });
    }
}
