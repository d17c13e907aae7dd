// Stand-in for Google Play services' SupportMapFragment: a support Fragment whose view is a plain
// view (no map is drawn) and whose map is handed to the callback on the main thread, once that
// view is attached and laid out.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (map == null) {
            map = new GoogleMap(this);
        }
        Runnable ready = () -> callback.onMapReady(map);
        if (getView() != null) {
            getView().post(ready);
        } else {
            new Handler(Looper.getMainLooper()).post(ready);
        }
    }
}
