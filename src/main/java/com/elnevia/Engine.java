/*
 * Loads a native library and exposes it as a Java API: the static block binds the library, and the
 * constructor first extracts the bundled data archive to app storage, then passes that directory
 * and a language code to native setup. Every other public method is either a native call or a thin
 * forward to one. Extraction must finish before loadSDK runs, because loadSDK reads that
 * directory. Failures from native code reach callers as W3wException.
 */
package com.elnevia;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.elnevia.clip.IClip;
import com.elnevia.exception.W3wException;
import com.elnevia.model.BoundingBox;
import com.elnevia.model.Coordinates;
import com.elnevia.model.GridLine;
import com.elnevia.model.SearchInputType;
import com.elnevia.model.Suggestion;

import java.util.List;

public class Engine {


    static {
        // Runs once, when the class is first initialised, so the native methods are bound before
        // any constructor runs; a missing library fails class loading with UnsatisfiedLinkError.
        System.loadLibrary("elnevia");
    }

    public Engine(@NonNull Context context, @NonNull String languageCode) throws W3wException {
        // Extraction is skipped when the archive checksum matches the stored one, so later
        // constructions reuse the files already on disk.
        String w3w_data_dir = W3wData.unzipW3wDataFiles(context);
        loadSDK(w3w_data_dir, languageCode);
    }

    private native void loadSDK(String dataDir, String languageCode) throws W3wException;

    /**
     * Only forwards to the native loader and, unlike the constructor, does not touch the data
     * files.
     */
    public void setLoadedSearchLanguage(@NonNull String languageCode) throws W3wException {
        loadLanguage(languageCode);
    }

    private native void loadLanguage(String languageCode) throws W3wException;

    public native String dataVersion();

    public native String version();

    @Nullable
    public native BoundingBox gridSquare(@NonNull Coordinates coordinates) throws W3wException;

    @Nullable
    public native List<GridLine> gridSection(@NonNull BoundingBox boundingBox) throws W3wException;

    @Nullable
    public native Coordinates convertToCoordinates(@NonNull String w3WAddress) throws W3wException;

    @Nullable
    public native String convertTo3wa(@NonNull Coordinates coordinates, @NonNull String languageCode) throws W3wException;

    @Nullable
    public native List<Suggestion> search(@NonNull String addressFragment, @NonNull String languageCode, @Nullable Coordinates focus, SearchInputType type) throws W3wException;

    @Nullable
    public native String countryCode(@NonNull Coordinates coordinates) throws W3wException;

    @Nullable
    public native String nearestPlace(@NonNull Coordinates coordinates, @NonNull String languageCode) throws W3wException;

    @Nullable
    public native String languageCode(@NonNull String w3WAddress) throws W3wException;

    @Nullable
    public native List<String> getLoadedSearchLanguages();

    @Nullable
    public native List<String> getAvailableLanguages();

    @Nullable
    public native List<Suggestion> customSearch(@NonNull String addressFragment, @NonNull String languageCode, int numberOfResults, @Nullable Coordinates focus, @NonNull IClip clipperNative, SearchInputType type) throws W3wException;

}
