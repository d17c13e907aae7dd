/*
 * Holds one gallery cell's view and caches its image view, looked up once by id so that binding
 * does not search for it again.
 */
package com.elnevia.photos.android.gallery;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.elnevia.photos.android.R;

class GalleryViewHolder extends RecyclerView.ViewHolder {

    final ImageView imageView;

    GalleryViewHolder(View itemView) {
        super(itemView);
        this.imageView = itemView.findViewById(R.id.gallery_image);
    }

}
