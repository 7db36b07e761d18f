/*
 * Shows one hotel picture in a TouchImageView in one of two modes chosen by fromPage. In detail
 * mode a tap asks HotelDetailActivity to open the picture page, and the caption bar is hidden. In
 * picture mode the name and an "index/count" caption are shown. Every setter must run before the
 * view is created, because onCreateView and onViewCreated read the stored values.
 */
package com.quarovio.android.hotel.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.leakcanary.RefWatcher;
import com.squareup.picasso.Picasso;
import com.quarovio.android.MiutripApplication;
import com.quarovio.android.R;
import com.quarovio.android.hotel.activity.HotelDetailActivity;
import com.quarovio.android.utils.StringUtils;
import com.quarovio.android.widget.TouchImageView;

public class HotelPictureFragment extends Fragment implements View.OnClickListener {

    @Bind(R.id.image_view)
    TouchImageView mImageView;

    @Bind(R.id.picture_name)
    TextView mPictureName;


    @Bind(R.id.index)
    TextView mIndexText;


    @Bind(R.id.bottom_layout)
    RelativeLayout mBottomView;


    String mUrl;
    String mName;
    int index;
    int count;

    /**
     * Registered only in detail mode. It casts the host to HotelDetailActivity, so this mode works
     * only inside that activity.
     */
    @Override
    public void onClick(View view) {
        //点击了图片
        HotelDetailActivity activity = (HotelDetailActivity) getActivity();
        activity.toPicturePage();
    }

    public static final int FROM_HOTEL_DETAIL = 0;
    public static final int FROM_HOTEL_PICTURE = 1;
    ImageView.ScaleType mScaleType;

    public HotelPictureFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hotel_picture_item, container, false);
        ButterKnife.bind(this, view);

        // Without a scale type set, the layout's own scale type stays in place.
        if (mScaleType != null) {
            mImageView.setScaleType(mScaleType);
        }
        if (fromPage == FROM_HOTEL_DETAIL) {
            mImageView.setOnClickListener(this);
            mBottomView.setVisibility(View.GONE);
        } else {
            mBottomView.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An empty URL skips loading entirely.
        if (!StringUtils.isEmpty(mUrl)) {
            // Picasso resizes to 900 by 400 and shows the same placeholder both while loading and
            // on failure.
            Picasso.with(getActivity().getApplicationContext()).load(mUrl).resize(900, 400).placeholder(R.drawable.place_holder_big).error(R.drawable.place_holder_big).into(mImageView);
        }

        if (fromPage == FROM_HOTEL_PICTURE) {
            mPictureName.setText(mName);
            // Index and count are shown as given: index 3 with count 10 reads "3/10".
            mIndexText.setText(index + "/" + count);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the destroyed fragment to LeakCanary's watcher, which reports it if it is not
        // garbage-collected.
        RefWatcher refWatcher = MiutripApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);

    }

    public void setImageData(String itemUrl, String itemName) {
        mName = itemName;
        mUrl = itemUrl;
    }

    public void setImageIndex(int index, int count) {
        this.index = index;
        this.count = count;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        mScaleType = scaleType;
    }

    /**
     * Defaults to 0, which equals FROM_HOTEL_DETAIL.
     */
    int fromPage = 0;

    public void setFromPage(int fromPage) {
        this.fromPage = fromPage;
    }
}
