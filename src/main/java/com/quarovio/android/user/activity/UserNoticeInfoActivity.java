/*
 * Shows a list of announcements in a RecyclerView. When the launching intent carries an
 * "annContext" list, it is shown directly, or the empty-state text is shown if that list is empty.
 * Without the extra, a loading fragment tagged "getNotice" is added and onStringEvent reacts to
 * that string by requesting announcements, showing the result or an error view.
 */
package com.quarovio.android.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mcxiaoke.bus.annotation.BusReceiver;
import com.quarovio.android.BaseActivity;
import com.quarovio.android.R;
import com.quarovio.android.business.comm.AnnouncementContext;
import com.quarovio.android.business.comm.ShowAnnouncementRequest;
import com.quarovio.android.common.helper.CommonBusinessHelper;
import com.quarovio.android.fragment.LoadingFragment;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.user.adapter.NoticeInfoAdapter;
import com.quarovio.android.widget.MyLayoutManager;

import java.util.ArrayList;

import rx.functions.Action1;

public class UserNoticeInfoActivity extends  BaseActivity{
    @Bind(R.id.list_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.info_view)
    View mViewInfo;
    @Bind(R.id.no_info)
    TextView noInfo;
    /**
     * Null until set from the intent or the request; onBackPressed hands it back only when it is
     * non-empty.
     */
    private ArrayList<AnnouncementContext> arrayList;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_notice_info);
        ButterKnife.bind(this);
        setUpToolbar();
        getSupportActionBar().setTitle(getString(R.string.user_announcement_info));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        MyLayoutManager layoutManager = new MyLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        Intent i=getIntent();
        // A missing extra means the list must be fetched; a present but empty one shows the
        // no-info text and makes no request.
        if (i.getSerializableExtra("annContext")==null){
            addLoadingFragment(R.id.loading_container, "getNotice", ContextCompat.getColor(this, R.color.blue));
        }else{
            arrayList =(ArrayList<AnnouncementContext>)i.getSerializableExtra("annContext");
            if(arrayList.size()==0)
                showLoadingErrorView();
            else {
                NoticeInfoAdapter noticeInfoAdapter = new NoticeInfoAdapter(arrayList);
                mRecyclerView.setAdapter(noticeInfoAdapter);
            }
        }
    }

    @BusReceiver
    public void onStringEvent(String name) {
        if ("getNotice".equals(name)) {
            getNoticeInfo();
        }
    }

    private void getNoticeInfo() {
        ShowAnnouncementRequest request = new ShowAnnouncementRequest();
        // Caps the request at 20 announcements.
        request.maxsize = 20;
        CommonBusinessHelper.showAnnouncement(request).subscribe(new Action1<ArrayList<AnnouncementContext>>() {
            @Override
            public void call(ArrayList<AnnouncementContext> announcementContexts) {
                arrayList=announcementContexts;
                removeLoadingFragment();
                NoticeInfoAdapter noticeInfoAdapter=new NoticeInfoAdapter(arrayList);
                mRecyclerView.setAdapter(noticeInfoAdapter);

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // The cast expects the helper to report failures as RequestErrorThrowable, whose
                // code and message feed the loading fragment's error view.
                RequestErrorThrowable errorBean = ((RequestErrorThrowable) throwable);
                LoadingFragment loadingFragment = findLoadingFragment();
                // The loading fragment may already be gone, so the error is shown only when it is
                // still found.
                if (loadingFragment != null) {
                    loadingFragment.showErrorView(errorBean.getErrorCode(), errorBean.getMessage(), false);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if(arrayList!=null&&arrayList.size()!=0) {
            Intent i = new Intent();
            i.putExtra("list", arrayList);
            // The list goes back under the key "list" with result code 147; a null or empty list
            // sends no result.
            setResult(147,i);
        }
        finish();
        super.onBackPressed();
    }
    private void showLoadingErrorView() {
        // Hides the whole info container and shows the no-info text; reached only when the intent
        // supplies an empty list.
        mViewInfo.setVisibility(View.GONE);
        noInfo.setVisibility(View.VISIBLE);
    }
}
