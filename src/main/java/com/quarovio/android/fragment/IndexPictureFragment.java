/*
 * Shows one image, given as a drawable resource id, as the background of the fragment's image
 * view.
 */
package com.quarovio.android.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.leakcanary.RefWatcher;
import com.quarovio.android.MiutripApplication;
import com.quarovio.android.R;

public class IndexPictureFragment extends Fragment implements View.OnClickListener {
    /**
     * Resource id from setImageData; null leaves the image view's background as inflated.
     */
    Integer url;
    ImageView mImageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.index_picture_item, container, false);
        mImageView = (ImageView) view.findViewById(R.id.image_view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (url != null) {
            mImageView.setBackgroundResource(url);
        }
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Must be called before the view is created; a later call is not applied to the view already
     * shown.
     */
    public void setImageData(Integer url) {
        this.url = url;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the fragment to LeakCanary so it is reported if it stays reachable after
        // destruction.
        RefWatcher refWatcher = MiutripApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }
}
