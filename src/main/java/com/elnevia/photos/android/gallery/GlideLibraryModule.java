package com.elnevia.photos.android.gallery;

import com.bumptech.glide.module.AppGlideModule;

/**
 *  If we need to change anything in Glide we can modify anything here
 */
@com.bumptech.glide.annotation.GlideModule
public final class GlideLibraryModule extends AppGlideModule {
}
