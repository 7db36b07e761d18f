/*
 * Shows the signed-in user's profile header (company logo, user name, company name) and a menu
 * whose entries each open another screen, a dialog or a dial prompt. When the view is built, it
 * reads the cached UserInfoResponse, renders it and requests the travel policy, which is kept in
 * corpPolicyResponse for the policy dialog. Dragging the menu down moves it with the finger and
 * fills a circular progress indicator. Releasing at full progress reloads user info from the
 * server, rewrites the cache and re-renders the header. A bus string event naming this class
 * fetches the policy again, and results from the edit screens refresh the labels or show a toast.
 */
package com.quarovio.android.user.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.squareup.leakcanary.RefWatcher;
import com.quarovio.android.MiutripApplication;
import com.quarovio.android.R;
import com.quarovio.android.business.account.CorpPolicyRequest;
import com.quarovio.android.business.account.CorpPolicyResponse;
import com.quarovio.android.business.account.IDCardModel;
import com.quarovio.android.business.account.PersonModel;
import com.quarovio.android.business.account.UserInfoRequest;
import com.quarovio.android.business.account.UserInfoResponse;
import com.quarovio.android.fragment.LoadingFragment;
import com.quarovio.android.helper.BitmapHelper;
import com.quarovio.android.helper.FlightHelper;
import com.quarovio.android.helper.HotelHelper;
import com.quarovio.android.helper.TrainHelper;
import com.quarovio.android.helper.ViewHelper;
import com.quarovio.android.home.activity.IndexActivity;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.storage.CacheManager;
import com.quarovio.android.storage.PreferencesKeeper;
import com.quarovio.android.user.activity.ApprovalOrderListActivity;
import com.quarovio.android.user.activity.UserChangeTelNumberActivity;
import com.quarovio.android.user.activity.UserContactActivity;
import com.quarovio.android.user.activity.UserDeliveryAddressActivity;
import com.quarovio.android.user.activity.UserInfoModifyActivity;
import com.quarovio.android.user.activity.UserModifyPassWordActivity;
import com.quarovio.android.user.activity.UserPassengerActivity;
import com.quarovio.android.user.activity.UserRecentOrderActivity;
import com.quarovio.android.user.activity.UserSettingsActivity;
import com.quarovio.android.user.helper.UserBusinessHelper;
import com.quarovio.android.utils.DateUtils;
import com.quarovio.android.utils.StringUtils;
import com.quarovio.android.widget.AnimatorEndListener;
import com.quarovio.android.widget.CircleProgressView;
import com.quarovio.android.widget.DragFrameLayout;
import com.quarovio.android.widget.MaterialRippleLayout;

import rx.functions.Action1;

/**
 * Serves as the click listener for every menu entry wired up in onCreateView, and onClick picks
 * the action by view id.
 */
public class UserInfoFragment extends Fragment implements View.OnClickListener {
    public final static String TAG = "UserInfoFragment";
    /**
     * Reports drag moves and releases to the listener set in onCreateView, which moves
     * mButtonLayout and drives myProgress.
     */
    DragFrameLayout mDragFrameLayout;

    LinearLayout mButtonLayout;
    /**
     * The LayoutParams object taken from mButtonLayout itself; the drag listener and the release
     * animation change its top margin and set it back on the layout.
     */
    FrameLayout.LayoutParams btnLayoutParams;

    /**
     * Top margin read once after inflation: the resting position that drag offsets are added to
     * and that the release animation returns to.
     */
    int defaultTopMargin;

    ImageView mySettings;
    //我的出行规则
    View myPolice;
    //可审批订单
    View myUserApprovalOrder;
    //修改手机号码
    View modifyTelNum;
    //最近订单
    View myUserOrder;
    //修改个人信息
    View modifySelfMsg;
    //修改密码
    View modifyPwd;
    //常用旅客
    View myUserPassenger;
    //常用联系人
    View myUserContact;
    //常用收件地址
    View myUserAddress;

    //客服电话
    ImageView mViewServicePhone;

    /**
     * Loaded from the cache in init, then replaced after a pull-to-refresh or an edit result;
     * getPolicy, the policy dialog and the password entry all read it.
     */
    UserInfoResponse userInfo;
    CircleProgressView myProgress;
    /**
     * Stays null until getPolicy succeeds; the policy dialog does nothing while it is null.
     */
    CorpPolicyResponse corpPolicyResponse;

    ImageView cropLogo;
    TextView userName;
    TextView corpName;

    /**
     * Set by casting the host activity, so the fragment must be hosted by IndexActivity or
     * onCreateView throws ClassCastException.
     */
    IndexActivity indexActivity;



    /**
     * Ids with no case fall through to default and do nothing. The phone and profile editors are
     * started for a result with request codes 10 and 0, but onActivityResult branches only on the
     * result code.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.service_phone:
                // The positive button reads the service number at tap time, and ACTION_DIAL only
                // opens the dialer with that number filled in; it does not place the call.
                ViewHelper.buildNoTitleTextDialog(getActivity(), getString(R.string.customer_service), new ViewHelper.OnPositiveBtnClickedListener() {
                    @Override
                    public void onPositiveBtnClicked(MaterialDialog dialog) {
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:" + PreferencesKeeper.getTMCMobile(getActivity().getApplicationContext())));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }).show();
                break;
            case R.id.my_settings:
                Intent intentSettings = new Intent(getActivity(), UserSettingsActivity.class);
                startActivity(intentSettings);
                break;
            case R.id.my_order:
                Intent intent = new Intent(getActivity(), UserRecentOrderActivity.class);
                startActivity(intent);
                break;
            case R.id.my_police:
                myPoliceDialog();
                break;
            case R.id.my_approval_order:
                Intent in = new Intent(getActivity(), ApprovalOrderListActivity.class);
                startActivity(in);
                break;
            case R.id.modify_phone_mun:
                Intent ind = new Intent(getActivity(), UserChangeTelNumberActivity.class);
                // The phone-change screen signals success through result code 10, which
                // onActivityResult turns into a toast.
                startActivityForResult(ind, 10);

                break;
            case R.id.modify_self_msg:
                Intent intUser = new Intent(getActivity(), UserInfoModifyActivity.class);
                intUser.putExtra("FLAG", 2);
                startActivityForResult(intUser, 0);
                break;
            case R.id.modify_password:
                // Nothing happens while userInfo is null, because both extras are read from it.
                if (userInfo != null) {
                    Intent modifyIntent = new Intent(getActivity(), UserModifyPassWordActivity.class);
                    modifyIntent.putExtra("canUserCorpPay", userInfo.canUserCorpPay);
                    modifyIntent.putExtra("uid", userInfo.uid);
                    startActivity(modifyIntent);
                }
                break;
            case R.id.my_passenger:
                Intent inPassenger = new Intent(getActivity(), UserPassengerActivity.class);
                startActivity(inPassenger);
                break;
            case R.id.my_Contact:
                Intent inContact = new Intent(getActivity(), UserContactActivity.class);
                startActivity(inContact);
                break;
            case R.id.my_address_layout:
                Intent inAddress = new Intent(getActivity(), UserDeliveryAddressActivity.class);
                startActivity(inAddress);
                break;
            default:
                break;
        }
    }

    /**
     * Inflates the layout, finds every view and wires its listener, then wraps entries in ripples,
     * renders cached data through init and hides the service phone button when no number is
     * stored.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.user_info_function_layout, container, false);
        indexActivity = (IndexActivity) getActivity();
        mDragFrameLayout = (DragFrameLayout) view.findViewById(R.id.layout_container);
        mDragFrameLayout.setOnDragChangedListener(new DragFrameLayout.OnDragChangedListener() {
            @Override
            public void OnDragChanged(int action, float currentTop) {
                if (action == MotionEvent.ACTION_MOVE) {
                    // The menu follows the finger by offsetting its resting margin; for example,
                    // with defaultTopMargin 40 and currentTop 120, the new top margin is 160.
                    btnLayoutParams.setMargins(0, defaultTopMargin + (int) currentTop, 0, 0);
                    mButtonLayout.setLayoutParams(btnLayoutParams);

                    // Progress is the drag fraction of the maximum, snapped to 1.0 above 0.96. For
                    // example, with a maximum of 300 and currentTop 290, p is about 0.967 and
                    // becomes 1.0, so a release near the end still counts as full.
                    float p = currentTop / (float) mDragFrameLayout.getMaxDragValue();
                    myProgress.setProgress(p > 0.96f ? 1.0f : p);
                }
                // On release, the menu always bounces back. Only progress of exactly 1.0, which
                // the snap above makes reachable, starts the loading state and the server refresh;
                // anything less resets the indicator.
                if (action == MotionEvent.ACTION_UP) {
                    playReleaseAnimation();
                    if (myProgress.getProgress() < 1.0f) {
                        myProgress.backToInit();
                    } else {
                        myProgress.startLoading();
                        getUserInfo();
                    }
                }
            }
        });

        mButtonLayout = (LinearLayout) view.findViewById(R.id.menu_layout);
        // The listener above reads btnLayoutParams and defaultTopMargin, but only on later touch
        // events, so setting them here, after registration, is enough.
        btnLayoutParams = (FrameLayout.LayoutParams) mButtonLayout.getLayoutParams();
        defaultTopMargin = btnLayoutParams.topMargin;

        //我的出行规则
        myPolice = view.findViewById(R.id.my_police);
        myPolice.setOnClickListener(this);

        //我的常用联系人
        myUserContact = view.findViewById(R.id.my_Contact);
        myUserContact.setOnClickListener(this);

        //我的常用旅客
        myUserPassenger = view.findViewById(R.id.my_passenger);
        myUserPassenger.setOnClickListener(this);

        //我的收件人地址
        myUserAddress = view.findViewById(R.id.my_address_layout);
        myUserAddress.setOnClickListener(this);

        //最近订单
        myUserOrder = view.findViewById(R.id.my_order);
        myUserOrder.setOnClickListener(this);

        //修改手机号码
        modifyTelNum = view.findViewById(R.id.modify_phone_mun);
        modifyTelNum.setOnClickListener(this);

        //修改个人信息
        modifySelfMsg = view.findViewById(R.id.modify_self_msg);
        modifySelfMsg.setOnClickListener(this);

        //修改登陆密码
        modifyPwd = view.findViewById(R.id.modify_password);
        modifyPwd.setOnClickListener(this);

        //可审批的订单
        myUserApprovalOrder = view.findViewById(R.id.my_approval_order);
        myUserApprovalOrder.setOnClickListener(this);

        //系统设置
        mySettings = (ImageView) view.findViewById(R.id.my_settings);
        mySettings.setOnClickListener(this);

        //客服电话
        mViewServicePhone = (ImageView) view.findViewById(R.id.service_phone);
        mViewServicePhone.setOnClickListener(this);

        cropLogo = (ImageView) view.findViewById(R.id.corp_logo);
        userName = (TextView) view.findViewById(R.id.user_name);
        corpName = (TextView) view.findViewById(R.id.corp_name);
        myProgress = (CircleProgressView) view.findViewById(R.id.myProgress);


        // Every menu entry gets the same ripple style: light grey, 0.8 alpha, drawn over the
        // content, a 240 ms ripple and a 100 ms fade; modifyTelNum alone uses a 280 ms ripple.
        MaterialRippleLayout.on(myUserOrder)
                .rippleColor(0xD3D3D3)
                .rippleAlpha(0.8f)
                .rippleHover(true)
                .rippleOverlay(true)
                .rippleDuration(240)
                .rippleFadeDuration(100)
                .create();
        MaterialRippleLayout.on(myPolice)
                .rippleColor(0xD3D3D3)
                .rippleAlpha(0.8f)
                .rippleHover(true)
                .rippleOverlay(true)
                .rippleDuration(240)
                .rippleFadeDuration(100)
                .create();
        MaterialRippleLayout.on(myUserApprovalOrder)
                .rippleColor(0xD3D3D3)
                .rippleAlpha(0.8f)
                .rippleHover(true)
                .rippleOverlay(true)
                .rippleDuration(240)
                .rippleFadeDuration(100)
                .create();
        MaterialRippleLayout.on(modifyTelNum)
                .rippleColor(0xD3D3D3)
                .rippleAlpha(0.8f)
                .rippleHover(true)
                .rippleOverlay(true)
                .rippleDuration(280)
                .rippleFadeDuration(100)
                .create();
        MaterialRippleLayout.on(modifySelfMsg)
                .rippleColor(0xD3D3D3)
                .rippleAlpha(0.8f)
                .rippleHover(true)
                .rippleOverlay(true)
                .rippleDuration(240)
                .rippleFadeDuration(100)
                .create();
        MaterialRippleLayout.on(modifyPwd)
                .rippleColor(0xD3D3D3)
                .rippleAlpha(0.8f)
                .rippleHover(true)
                .rippleOverlay(true)
                .rippleDuration(240)
                .rippleFadeDuration(100)
                .create();
        MaterialRippleLayout.on(myUserPassenger)
                .rippleColor(0xD3D3D3)
                .rippleAlpha(0.8f)
                .rippleHover(true)
                .rippleOverlay(true)
                .rippleDuration(240)
                .rippleFadeDuration(100)
                .create();
        MaterialRippleLayout.on(myUserContact)
                .rippleColor(0xD3D3D3)
                .rippleAlpha(0.8f)
                .rippleHover(true)
                .rippleOverlay(true)
                .rippleDuration(240)
                .rippleFadeDuration(100)
                .create();
        MaterialRippleLayout.on(myUserAddress)
                .rippleColor(0xD3D3D3)
                .rippleAlpha(0.8f)
                .rippleHover(true)
                .rippleOverlay(true)
                .rippleDuration(240)
                .rippleFadeDuration(100)
                .create();


        // Must run after cropLogo, userName and corpName are found, because setUserInfo writes to
        // them.
        init();
        String phone = PreferencesKeeper.getTMCMobile(getActivity().getApplicationContext());
        // With no stored service number, the phone button is hidden, so the dial dialog cannot be
        // opened.
        if (StringUtils.isEmpty(phone)) {
            mViewServicePhone.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Runs only after a full pull-and-release and fetches fresh login info from the server.
     */
    private void getUserInfo() {
        //重新登陆获取最新的用户信息
        UserInfoRequest request = new UserInfoRequest();
        UserBusinessHelper.getUserLoginInfo(request)
                .subscribe(new Action1<UserInfoResponse>() {
                    @Override
                    public void call(UserInfoResponse infoResponse) {
                        //将信息保存至缓存，并更新界面
                        userInfo = infoResponse;
                        // Stores the policy and corp ids in preferences, then replaces the cached
                        // user info, so later reads by init and onActivityResult see this
                        // response.
                        PreferencesKeeper.saveUserPolicyInfo(UserInfoFragment.this.getActivity(), infoResponse.policyID, userInfo.corpID);
                        CacheManager.getInstance().deleteUserInfo(getActivity());
                        CacheManager.getInstance().saveUserInfo(getActivity(), infoResponse);

                        // Both success and failure fade and reset the loading indicator, so it
                        // does not stay spinning.
                        hideProgressView();
                        setUserInfo(userInfo);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideProgressView();
                        // Only RequestErrorThrowable failures show a toast; any other error just
                        // hides the indicator.
                        if (throwable instanceof RequestErrorThrowable) {
                            ViewHelper.showToast(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), R.string.get_user_info_failed);
                        }
                    }
                });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registration lets the bus deliver events to the @BusReceiver method onStringEvent.
        Bus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After unregistering, the fragment is handed to LeakCanary's RefWatcher, which reports it
        // if it stays reachable after garbage collection.
        Bus.getDefault().unregister(this);

        RefWatcher refWatcher = MiutripApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }

    /**
     * Any other string posted on the bus is ignored; only the fully qualified name of this class
     * triggers a new policy fetch.
     */
    @BusReceiver
    public void onStringEvent(String event) {
        if (event.equals(UserInfoFragment.class.getName())) {
            //获取出行规则
            getPolicy();
        }
    }

    private void playReleaseAnimation() {
        // Animates the top margin from wherever the drag left it back to defaultTopMargin over 240
        // ms, with a bounce at the end.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(btnLayoutParams.topMargin, defaultTopMargin);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The animated value is an Integer because the animator was built with ofInt.
                btnLayoutParams.setMargins(0, (int) valueAnimator.getAnimatedValue(), 0, 0);
                mButtonLayout.setLayoutParams(btnLayoutParams);
            }
        });
        valueAnimator.setDuration(240);
        valueAnimator.setInterpolator(new BounceInterpolator());
        valueAnimator.start();
    }

    private void hideProgressView() {
        // Waits 1000 ms, then fades the indicator from alpha 1.0 to 0.2 over 600 ms. At the end it
        // resets the indicator and restores full alpha, so the next drag starts from a visible,
        // empty indicator, about 1.6 s after the call.
        ObjectAnimator oa = ObjectAnimator.ofFloat(myProgress, "alpha", 1.0f, 0.2f);
        oa.setDuration(600);
        oa.setStartDelay(1000);
        oa.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                myProgress.reset();
                myProgress.setAlpha(1.0f);
            }
        });
        oa.start();
    }

    private void showErrorView(int errorCode, String message) {
        // Relies on a LoadingFragment added under the tag "LoadingFragment"; when none is found,
        // the error is not shown anywhere.
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null) {
            LoadingFragment loadingFragment = (LoadingFragment) fragment;
            loadingFragment.showErrorView(errorCode, message, false);
        }
    }

    /**
     * When the cache is empty, the error view is shown with code 2451 and an empty message.
     * Otherwise the header is rendered and the policy fetched; getPolicy reads userInfo.policyID,
     * so it is called only in that branch.
     */
    public void init() {
        //从缓存中提取用户信息显示
        userInfo = CacheManager.getInstance().getUserInfo(getActivity());
        if (userInfo == null) {
            showErrorView(2451, "");
        } else {
            setUserInfo(userInfo);

            getPolicy();
        }
    }

    public void setUserInfo(UserInfoResponse userInfo) {
        // When the logo string gives no bitmap, the image view keeps whatever logo it already
        // shows, while the name labels are still updated.
        Bitmap bitmap = BitmapHelper.getImageFromStr(userInfo.logo);
        if (bitmap != null) {
            bitmap = BitmapHelper.getRoundedCornerBitmap(bitmap);
            // The target side length is the action bar height in pixels times the screen density
            // times 0.75. For example, a 112 px dimension at density 2.0 gives 168.
            float scaleWidth = getResources().getDimensionPixelSize(R.dimen.actionbar_height) * getResources().getDisplayMetrics().density * 0.75f;
            float scaleHeight = scaleWidth;
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // 创建操作图片用的 Matrix对象
            Matrix matrix = new Matrix();
            // 缩放图片动作
            matrix.postScale(scaleWidth / width, scaleHeight / height);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            cropLogo.setImageBitmap(bitmap);
        }
        userName.setText(userInfo.userName);
        corpName.setText(userInfo.corpName);
    }

    /**
     * Always asks the server, because isNeedCache is false. On success the response is cached
     * under the request key and the user's uid and kept for the policy dialog. Request errors are
     * passed with their code and message to the loading fragment's error view.
     */
    public void getPolicy() {
        //获取出行规则数据，用于显示模块属性
        final CorpPolicyRequest request = new CorpPolicyRequest();
        request.policyId = userInfo.policyID;
        request.isNeedCache = false;
        UserBusinessHelper.getCorpPolicy(request)
                .subscribe(new Action1<CorpPolicyResponse>() {
                    @Override
                    public void call(CorpPolicyResponse response) {
                        //将出行规则数据存入缓存，以便下次使用
                        CacheManager.getInstance().saveResponseToCache(request.getRequestKey(), response, userInfo.uid);
                        corpPolicyResponse = response;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                            showErrorView(errorThrowable.getErrorCode(), errorThrowable.getMessage());
                        }
                    }
                });
    }

    /**
     * Maps approval type 0, 1 and 2 to their labels; any other value, negatives included, gives
     * the "none" label.
     */
    public String getApprovalStatus(int id) {
        String category = "";
        switch (id) {
            case 0:
                category = getString(R.string.user_no_approve);
                break;
            case 1:
                category = getString(R.string.user_trip_approve);
                break;
            case 2:
                category = getString(R.string.user_violation_approve);
                break;
            default:
                category = getString(R.string.none);
                break;
        }

        return category;
    }

    //出行规则，由三个模块的规则拼装而成
    private void myPoliceDialog() {
        // Tapping the entry before a policy response has arrived does nothing.
        if (corpPolicyResponse != null) {
            //自定义View
            View view = getActivity().getLayoutInflater().inflate(R.layout.user_my_police_dialog, null);
            TextView myFlightPolicy = (TextView) view.findViewById(R.id.flight_policy);
            TextView myHotelPolicy = (TextView) view.findViewById(R.id.hotel_policy);
            TextView myTrainPolicy = (TextView) view.findViewById(R.id.train_policy);
            TextView myPolicy = (TextView) view.findViewById(R.id.my_policy);

            //1.机票规则
            myFlightPolicy.setText(FlightHelper.createPolicyDesc(getActivity().getApplicationContext(), corpPolicyResponse));
            //2.酒店规则
            myHotelPolicy.setText(HotelHelper.getHotelDisplayPolicyDesc(getActivity().getApplicationContext(), corpPolicyResponse));
            //3.火车规则
            myTrainPolicy.setText(TrainHelper.getTrainPolicy(getActivity().getApplicationContext(), corpPolicyResponse));
            //4.我的规则（套餐名称，审批类型）
            myPolicy.setText(getString(R.string.policy_label) + ":" + userInfo.policyName + "," + getString(R.string.user_approve_type) + getApprovalStatus(userInfo.approvalType));

            //对话框
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
            builder.title(getString(R.string.my_travel_rules));
            // The second argument to customView keeps MaterialDialogs from wrapping the custom
            // view in a scroll view.
            builder.customView(view, false);
            MaterialDialog dialog = builder.build();
            dialog.show();
        }
    }

    @SuppressWarnings("unused")
    private PersonModel PersonInfo(UserInfoResponse userinfo) {
        PersonModel person = new PersonModel();
        person.userName = userinfo.userName;
        person.firstName = userinfo.firstName;
        person.middleName = userinfo.middleName;
        person.lastName = userinfo.lastName;
        person.cardList = userinfo.cardList;
        if (person.cardList != null) {
            for (IDCardModel idcard : person.cardList) {
                if (idcard.cardExpireString != null && !idcard.cardExpireString.equals("") && idcard.cardExpireString.contains("(")) {
                    String dateString = idcard.cardExpireString.substring(idcard.cardExpireString.indexOf("(") + 1, idcard.cardExpireString.indexOf(")"));
                    long time = Long.parseLong(dateString);
                    String sss = DateUtils.getDateFromLong3(time);
                    idcard.cardExpireString = sss;
                }

            }
        }
        person.defaultCostCenter = userinfo.defaultCostCenter;
        person.email = userinfo.userEmail;
        person.country = userinfo.country;
        person.gender = userinfo.gender;
        person.birthday = userinfo.birthday;


        return person;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 9 re-reads the cached user info to refresh the name labels, whatever the
        // request code. The logo is not redrawn here.
        if (resultCode == 9) {
            //修改完个人信息, 更新界面
            userInfo = CacheManager.getInstance().getUserInfo(getActivity());
            userName.setText(userInfo.userName);
            corpName.setText(userInfo.corpName);
        }

        // Result code 10 only shows a success toast; the header is not reloaded.
        if (resultCode == 10) {
            //提示手机号码修改成功
            ViewHelper.showToast(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), R.string.modify_tel_num_success);
        }
    }
}
