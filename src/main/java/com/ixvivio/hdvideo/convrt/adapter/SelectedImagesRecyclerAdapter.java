/*
 * Binds each Spacecraft of the given list to a selected_image_item cell, decoding the file at its
 * Uri's path at reduced size and showing its name. The constructor keeps the caller's list itself,
 * so changes to it show only after the owner notifies the adapter. A tap starts WorkActivity with
 * the file path under the extra key Path.
 */
package com.ixvivio.hdvideo.convrt.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvivio.hdvideo.convrt.WorkActivity;
import com.ixvivio.hdvideo.convrt.model.Spacecraft;
import com.love.photovideo.movie.makerinnw.stle.pstr.R;

import java.util.ArrayList;

/**
 * The picked photos, each as its picture with its name beneath. A tap opens the photo in
 * WorkActivity.
 */
public class SelectedImagesRecyclerAdapter extends RecyclerView.Adapter<SelectedImagesRecyclerAdapter.Holder> {

    private ArrayList<Spacecraft> photos;

    public SelectedImagesRecyclerAdapter(ArrayList<Spacecraft> photos) {
        this.photos = photos;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.selected_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The Uri's path is used as a filesystem path. It is final so the listener made on this
        // bind opens this position's photo.
        final String path = photos.get(position).getUri().getPath();
        // A quarter of each side is plenty for a grid cell.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 4;
        // decodeFile gives null for a file it cannot decode, and the cell's image is then cleared.
        holder.image.setImageBitmap(BitmapFactory.decodeFile(path, options));
        holder.name.setText(photos.get(position).getName());
        // The listener is replaced on every bind, so a recycled cell never opens the photo it
        // showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = view.getContext();
                context.startActivity(new Intent(context, WorkActivity.class).putExtra("Path", path));
            }
        });
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    /**
     * Looks up the two views once per inflated cell, so binding needs no findViewById.
     */
    static class Holder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;

        Holder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.selected_image);
            name = (TextView) itemView.findViewById(R.id.selected_image_name);
        }
    }
}
