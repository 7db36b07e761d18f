/*
 * Shows the loading, failed and empty states of a server request over a LoadingView, driven by the
 * host through showLoadingView, showErrorView, showEmptyView and removeSelf. The event string and
 * the normal color arrive in the arguments set by newInstance. onViewCreated posts the event on
 * the default Bus, and the retry button posts it again after a pause. The LoadingView's state
 * number is the shared state: showLoadingView sets 0, showErrorView sets 2 and showEmptyView sets
 * 3, and retry works only from 2. Each view method needs the bound fields, so it may be called
 * only between onCreateView and onDestroyView.
 */
package com.quarovio.android.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mcxiaoke.bus.Bus;
import com.squareup.leakcanary.RefWatcher;
import com.quarovio.android.MiutripApplication;
import com.quarovio.android.R;
import com.quarovio.android.helper.ViewHelper;
import com.quarovio.android.storage.PreferencesKeeper;
import com.quarovio.android.utils.StringUtils;
import com.quarovio.android.widget.AnimatorEndListener;
import com.quarovio.android.widget.LoadingView;

/**
 * 服务端加载fragment
 * 多种状态
 * 1. 正在加载(加载动画)
 * 2. 加载成功
 * 3. 加载失败(点击重试按钮重新加载)
 * 4. 无数据
 */
public class LoadingFragment extends Fragment {
    public static final String TAG = "LoadingFragment";
    private static final String KEY_EVENT = "EVENT";
    /**
     * showErrorView reads this same key as a literal string, so both must change together.
     */
    private static final String KEY_NORMAL_COLOR = "normalColor";

    /**
     * These five fields are filled by ButterKnife in onCreateView and cleared in onDestroyView.
     */
    @Bind(R.id.loading_view)LoadingView mLoadingView;
    @Bind(R.id.error_text)TextView mTVError;
    @Bind(R.id.retry_text)TextView mTVRetry;
    @Bind(R.id.and_layout)View mViewAndLayout;
    @Bind(R.id.service_phone)TextView mTvServicePhone;
    @OnClick(R.id.service_phone)
    void onServicePhone() {
        // Asks for confirmation first; only the positive button opens the dialer.
        ViewHelper.buildNoTitleTextDialog(getActivity(),
                getString(R.string.customer_service), new ViewHelper.OnPositiveBtnClickedListener() {
                    @Override
                    public void onPositiveBtnClicked(MaterialDialog dialog) {
                        // ACTION_DIAL with a tel: URI opens the dialer with the stored service
                        // number filled in and does not place the call itself.
                        Intent intent = new Intent("android.intent.action.DIAL",Uri.parse("tel:" + PreferencesKeeper.getTMCMobile(getActivity())));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }).show();
    }
    @OnClick(R.id.retry_text)
    void onClick() {
        // 仅在加载失败状态下重试
        if (mLoadingView.getViewState() != 2) {
            return;
        }
        // The view switches to loading at once, so a second tap during the pause fails the state
        // check above and is ignored.
        showLoadingView();
        mLoadingView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Read again inside the delayed task. An empty event means nothing is posted, and
                // the view just stays in the loading state.
                String event = getArguments().getString(KEY_EVENT, "");
                if (!TextUtils.isEmpty(event)) {
                    Bus.getDefault().post(event);
                }
            }
        }, RETRY_WAIT_MILLIS);
    }
    /**
     * Delay in milliseconds between a retry tap and reposting the event.
     */
    private static final long RETRY_WAIT_MILLIS = 1000;

    /**
     * The event and the color travel in arguments, so every instance should be made here; the
     * public constructor exists for the framework to recreate the fragment.
     */
    public static LoadingFragment newInstance(@NonNull String event, int normalColor) {
        Bundle args = new Bundle();
        args.putString(KEY_EVENT, event);
        args.putInt(KEY_NORMAL_COLOR, normalColor);
        LoadingFragment fragment = new LoadingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("ValidFragment")
    public LoadingFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.loading_error_layout, container, false);
        // Fills the @Bind fields and the click handlers through the generated binder.
        ButterKnife.bind(this, layout);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs the arguments from newInstance; getArguments() returns null for a fragment made
        // through the bare constructor, and this line would then throw.
        int color = getArguments().getInt(KEY_NORMAL_COLOR);
        mLoadingView.setNormalColor(color);
        String event = getArguments().getString(KEY_EVENT, "");
        // The event is posted each time the view is created, so a recreated view posts it again.
        if (!TextUtils.isEmpty(event)) {
            Bus.getDefault().post(event);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mLoadingView = null;
        mTVError = null;
        mTVRetry = null;
        // unbind also clears mViewAndLayout and mTvServicePhone through the binder.
        ButterKnife.unbind(this);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        RefWatcher refWatcher = MiutripApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }

    /**
     * These setters reach mLoadingView directly, so they only work while the view exists.
     */
    public void setNormalColor(int color) {
        mLoadingView.setNormalColor(color);;
    }

    public void setSuccessColor(int color) {
        mLoadingView.setSuccessColor(color);
    }

    public void setFailedColor(int color) {
        mLoadingView.setFailedColor(color);
    }

    public void setEmptyResultColor(int color) {
        mLoadingView.setEmptyResultColor(color);
    }
    /**
     * 显示正在加载 加载框
     */
    public void showLoadingView() {
        // INVISIBLE rather than GONE keeps the hidden texts' space in the layout.
        mLoadingView.setViewState(0);
        mTVError.setVisibility(View.INVISIBLE);
        mTVRetry.setVisibility(View.INVISIBLE);
        mViewAndLayout.setVisibility(View.INVISIBLE);
        mTvServicePhone.setVisibility(View.INVISIBLE);
    }
    /**
     * 显示无数据提示框.直接操作当前实例
     *
     * @param whiteImage 是否为白色image
     */
    public void showEmptyView(String emptyMsg, boolean whiteImage) {
        // Only the message is shown and faded in over 1200 ms; the retry text, the connector and
        // the phone link keep whatever visibility they had.
        mLoadingView.setViewState(3);
        mTVError.setText(emptyMsg);
        // Without whiteImage, both texts turn gray; with it, they keep their current color.
        if (!whiteImage) {
            mTVError.setTextColor(getResources().getColor(R.color.gray_6));
            mTVRetry.setTextColor(getResources().getColor(R.color.gray_6));
        }
        mTVError.setVisibility(View.VISIBLE);
        mTVError.setAlpha(0f);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mTVError, "alpha", 0f, 1f);
        animator.setDuration(1200L);
        animator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        animator.start();
    }

    /**
     * 移除自身
     */
    public void removeSelf(final FragmentManager fragmentManager) {
        // A null manager does nothing. Otherwise removal waits 800 ms and is skipped if the
        // fragment has lost its activity by then; commitAllowingStateLoss lets it go through even
        // after the activity has saved its state. The exit uses the fade_out animator and no enter
        // animation.
        if (fragmentManager != null) {
            mLoadingView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        fragmentManager.beginTransaction()
                                .setCustomAnimations(0, R.animator.fade_out)
                                .remove(LoadingFragment.this)
                                .commitAllowingStateLoss();
                    }
                }
            }, 800);
        }
    }

    public void stopSpinning() {

    }

    /**
     * 显示异常提示框.直接操作当前实例
     *
     * @param whiteImage 是否为白色image
     */
    public void showErrorView(int errorCode, String errorMsg,boolean whiteImage) {
        mLoadingView.setViewState(2);
        // Three codes get fixed texts and ignore errorMsg. Any other code shows errorMsg, or the
        // same text as the third fixed code when errorMsg is empty.
        switch (errorCode) {
            case 2449:
                mTVError.setText("无网络链接,请检查网络设置");
                break;
            case 2450:
                mTVError.setText("连接超时,请检查网络或重试");
                break;
            case 2451:
                mTVError.setText("获取数据失败");
                break;
            default:
                errorMsg = StringUtils.isEmpty(errorMsg) ? "获取数据失败" : errorMsg;
                mTVError.setText(errorMsg);
        }
        if (!whiteImage) {
            mTVError.setTextColor(getActivity().getResources().getColor(R.color.gray_6));
            mTVRetry.setTextColor(getActivity().getResources().getColor(R.color.gray_6));
        }
        mTVError.setVisibility(View.VISIBLE);
        mTVRetry.setVisibility(View.VISIBLE);
        mViewAndLayout.setVisibility(View.VISIBLE);
        mTvServicePhone.setVisibility(View.VISIBLE);
        // These lines run after the gray color above, so the retry text always ends up in the
        // normal color from the arguments, and so does the phone text.
        mTVRetry.setTextColor(getArguments().getInt("normalColor"));
        mTvServicePhone.setTextColor(getArguments().getInt("normalColor"));
        // All four views start transparent and fade in together over 1200 ms.
        mTVError.setAlpha(0f);
        mTVRetry.setAlpha(0f);
        mViewAndLayout.setAlpha(0f);
        mTvServicePhone.setAlpha(0f);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mTVError, "alpha", 0f, 1f);
        ObjectAnimator animatorRetry = ObjectAnimator.ofFloat(mTVRetry, "alpha", 0f, 1f);
        ObjectAnimator animatorLayout = ObjectAnimator.ofFloat(mViewAndLayout, "alpha", 0f, 1f);
        ObjectAnimator animatorPhone = ObjectAnimator.ofFloat(mTvServicePhone, "alpha", 0f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator).with(animatorRetry).with(animatorLayout).with(animatorPhone);
        animatorSet.setDuration(1200L);
        animatorSet.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        animatorSet.start();
        String mobile = PreferencesKeeper.getTMCMobile(getActivity());
        // Without a stored service number, the connector and the phone link are removed from the
        // layout, even though their fade-in has already started.
        if (StringUtils.isEmpty(mobile)) {
            mViewAndLayout.setVisibility(View.GONE);
            mTvServicePhone.setVisibility(View.GONE);
        }
    }
}
