/*
 * Turns each GalleryItem of the list into a square thumbnail of side imageWidth, and a tap on it
 * into a call to the click listener with its path, latitude and longitude.
 */
package com.elnevia.photos.android.gallery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.elnevia.photos.android.R;

import java.util.List;

/**
 * Square thumbnails of the gallery's images; a tap hands the image's path and location on.
 */
class GalleryAdapter extends RecyclerView.Adapter<GalleryViewHolder> {

    private final Context context;
    private final int imageWidth;
    private final List<GalleryItem> items;
    private final GalleryClickListener clickListener;

    GalleryAdapter(Context context, int imageWidth, List<GalleryItem> items, GalleryClickListener clickListener) {
        this.context = context;
        this.imageWidth = imageWidth;
        this.items = items;
        this.clickListener = clickListener;
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        GalleryViewHolder holder = new GalleryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_gallery, parent, false));
        // The square is set once per holder here; recycled holders keep it, so binding only has to
        // load the image.
        holder.imageView.getLayoutParams().width = imageWidth;
        holder.imageView.getLayoutParams().height = imageWidth;
        return holder;
    }

    @Override
    public void onBindViewHolder(GalleryViewHolder holder, int position) {
        GalleryItem item = items.get(position);
        // The image is decoded at the cell's side, and centerCrop fills the square by cutting off
        // the longer side.
        GlideApp.with(context).load(item.getPath()).override(imageWidth).centerCrop().into(holder.imageView);
        // Each bind replaces the click listener, so a recycled row always reports the item it now
        // shows.
        holder.itemView.setOnClickListener(v ->
                clickListener.onImageClick(item.getPath(), item.getLatitude(), item.getLongitude()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
