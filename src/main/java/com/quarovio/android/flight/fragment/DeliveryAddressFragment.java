/*
 * Lets the user pick how a flight order is delivered and then which address to use. The owner
 * first passes in the delivery-type response and the order view model through setRegular, because
 * onCreateView builds one radio row per delivery option straight from that response. Tapping a row
 * records the option, its price and a label, rebuilds the rows so the radio marks follow the tap,
 * and shows one of three address lists. Those lists are company addresses for type 1, pickup
 * points for type 2, and the member's saved addresses for type 0, each loaded through an Rx
 * request. Picking an address stores it in the view model and reports price, type, label and flags
 * to OnAddressSelectedListener. For type 0 a floating button opens an add-address form, and a bus
 * string event carrying this class's name reloads the saved addresses.
 */
package com.quarovio.android.flight.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.squareup.leakcanary.RefWatcher;
import com.quarovio.android.MiutripApplication;
import com.quarovio.android.R;
import com.quarovio.android.business.account.GetMemberDeliverRequest;
import com.quarovio.android.business.flight.CommonDeliveryAddressModel;
import com.quarovio.android.business.flight.CorpAddressModel;
import com.quarovio.android.business.flight.DeliveryModel;
import com.quarovio.android.business.flight.GetDeliveryTypesAddressRequest;
import com.quarovio.android.business.flight.GetDeliveryTypesAddressResponse;
import com.quarovio.android.business.flight.GetDeliveryTypesResponse;
import com.quarovio.android.business.flight.ZQAddressModel;
import com.quarovio.android.flight.activity.FlightFillOrderActivity;
import com.quarovio.android.flight.adapter.CommonDeliveryAddressAdapter;
import com.quarovio.android.flight.adapter.DeliveryAddressAdapter;
import com.quarovio.android.flight.adapter.ZQAddressAdapter;
import com.quarovio.android.flight.helper.FlightBussinessHelper;
import com.quarovio.android.flight.viewModel.FlightFillOrderViewModel;
import com.quarovio.android.fragment.ErrorInfoDialog;
import com.quarovio.android.fragment.LoadingFragment;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.user.fragment.UserInfoAddAddressFragment;
import com.quarovio.android.user.helper.UserBusinessHelper;
import com.quarovio.android.widget.BaseFragment;
import com.quarovio.android.widget.RadioButton;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * Serves as both the item-click and the view-click listener; onClick reacts only to the floating
 * add button.
 */
public class DeliveryAddressFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    public static final String TAG = "DeliveryAddressFragment";
    /**
     * Delivery option the user last tapped. It is null until the first tap, so every radio starts
     * unchecked.
     */
    DeliveryModel deliveryTypeModel;
    /**
     * Supplies the delivery options and the initial company addresses; setRegular must set it
     * before onCreateView reads deliverys from it.
     */
    GetDeliveryTypesResponse deliveryResponse;
    /**
     * Shared order state; the chosen option and address are written into it before each listener
     * callback.
     */
    FlightFillOrderViewModel mViewModel;

    /**
     * Holds company addresses for type 1, while mListView1 holds pickup points for type 2 and
     * mListView2 the saved addresses for type 0. After a tap only one of them is visible.
     */
    RecyclerView mListView;
    RecyclerView mListView1;
    RecyclerView mListView2;
    LinearLayout mLayoutDeliveryList;
    TextView mTvDeliveryAddress;
    TextView mTvInfo;
    View mViewLine;
    DeliveryAddressAdapter adapter;
    CommonDeliveryAddressAdapter commonAddressAdapter;
    FloatingActionButton floatButton;
    ZQAddressAdapter zqAddressAdapter;

    /**
     * Price reported to the listener. addDeliveryInfo also writes it, leaving the last nonzero
     * option price after each build.
     */
    double price = 0.00;
    /**
     * isRegular is true only for type 1 and isSelfTake only for type 2; both are false for type 0.
     * The fetch callbacks read them when a response arrives, so they follow the latest tap, not
     * the tap that sent the request.
     */
    boolean isRegular = false;
    boolean isSelfTake = false;
    /**
     * deliveryWay copies the tapped option's deliveryType. name is the label sent to the listener,
     * with a month or weekday suffix for type 1.
     */
    int deliveryWay;
    String name;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Reports the current selection without touching any address field. Nothing happens until
        // a listener is set.
        if (onAddressSelectedListener != null) {
            mViewModel.deliveryTypeModel = deliveryTypeModel;
            onAddressSelectedListener.onAddressSelected(price, deliveryWay, name, isRegular, isSelfTake);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_floating_action:
                // Passes no existing address to the form.
                addEditFragment(null);
                ((FlightFillOrderActivity) getActivity()).actionBar(2); //2为过渡阶段 隐藏title
                break;
            default:
                break;
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.delivery_address_fragment, null);
        Context context = getActivity();

        mLayoutDeliveryList = (LinearLayout) view.findViewById(R.id.delivery_list);
        mListView = (RecyclerView) view.findViewById(R.id.list);
        mListView1 = (RecyclerView) view.findViewById(R.id.list1);
        mListView2 = (RecyclerView) view.findViewById(R.id.list2);

        // Each RecyclerView gets its own LinearLayoutManager, because one layout manager cannot be
        // attached to two RecyclerViews.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(context);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(context);

        mListView.setLayoutManager(layoutManager);
        mListView1.setLayoutManager(layoutManager1);
        mListView2.setLayoutManager(layoutManager2);

        mTvDeliveryAddress = (TextView) view.findViewById(R.id.delivery_address);
        mTvInfo = (TextView) view.findViewById(R.id.info);
        mViewLine = view.findViewById(R.id.line);

        floatButton = (FloatingActionButton) view.findViewById(R.id.button_floating_action);
        // Stays hidden until the express option, type 0, is tapped.
        floatButton.setVisibility(View.GONE);
        floatButton.setRippleColor(getResources().getColor(R.color.blue));
        floatButton.setOnClickListener(this);

        // Builds the option rows now, so setRegular must already have supplied deliveryResponse.
        addDeliveryInfo(mLayoutDeliveryList);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Balances the register in onViewCreated, so the bus stops delivering events to a
        // destroyed fragment.
        Bus.getDefault().unregister(this);

        // LeakCanary then reports if this fragment is still reachable after destroy.
        RefWatcher refWatcher = MiutripApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }

    /**
     * 修改呈送方式
     *
     * @param deliveryList
     */
    private void addDeliveryInfo(final LinearLayout deliveryList) {
        // Clears the old rows so that a rebuild after a tap does not duplicate them.
        deliveryList.removeAllViews();

        String[] items = new String[deliveryResponse.deliverys.size()];
        for (int i = 0; i < deliveryResponse.deliverys.size(); i++) {
            View ticketView = getActivity().getLayoutInflater().inflate(R.layout.delivery_list, null);
            RadioButton check = (RadioButton) ticketView.findViewById(R.id.radio);
            TextView textView = (TextView) ticketView.findViewById(R.id.delivery_list_item);
            final DeliveryModel model = deliveryResponse.deliverys.get(i);
            // An option with a price keeps its plain name and sets price. A free option gets a
            // period suffix: deliveryPerid 1 appends the month text and deliveryDate, 2 appends
            // the weekday for deliveryDate, and any other value keeps the plain name.
            if (model.price != 0.0) {
                items[i] = model.name;
                price = model.price;
            } else {
                items[i] = model.name;
                switch (model.deliveryPerid) {
                    case 1://按月呈送
                        items[i] = model.name + "(" + getResources().getString(R.string.select_dispatch_month) + model.deliveryDate + getString(R.string.flight_modify) + ")";
                        break;
                    case 2:// 按周呈送
                        String date = getWeekDay(model.deliveryDate);
                        items[i] = model.name + "(" + getResources().getString(R.string.select_dispatch_week) + date + getString(R.string.flight_modify) + ")";
                        break;
                }
            }
            // Colors the label red from the first marker made of two spaces and a yen sign. For a
            // label such as "Express  ￥10", index is 7 and the span covers "  ￥10". A label
            // without the marker, or one starting with it (index 0), is set as plain text.
            int index = items[i].indexOf("  ￥");
            if (index > 0) {
                SpannableStringBuilder style = new SpannableStringBuilder(items[i]);
                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), index, items[i].length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                textView.setText(style);
            } else {
                textView.setText(items[i]);
            }

            // The row's model is stored in its tag, so the shared click handler can tell which
            // option was tapped.
            ticketView.setTag(model);
            ticketView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeliveryModel delivery = (DeliveryModel) v.getTag();
                    deliveryTypeModel = delivery;

                    // Type 1 is regular delivery, 2 is self-pickup and 0 is express. Each branch
                    // sets both flags and the name label.
                    if (deliveryTypeModel.deliveryType == 1) { //定期呈送
                        isRegular = true;
                        isSelfTake = false;
                        switch (deliveryTypeModel.deliveryPerid) {
                            case 1://按月呈送
                                name = deliveryTypeModel.name + "(" + getResources().getString(R.string.select_dispatch_month) + deliveryTypeModel.deliveryDate + getString(R.string.flight_modify) + ")";
                                break;
                            case 2:// 按周呈送
                                String date = getWeekDay(deliveryTypeModel.deliveryDate);
                                name = deliveryTypeModel.name + "(" + getResources().getString(R.string.select_dispatch_week) + date + getString(R.string.flight_modify) + ")";
                                break;
                        }
                    }

                    deliveryWay = deliveryTypeModel.deliveryType;

                    if (deliveryTypeModel.deliveryType == 2) {
                        isSelfTake = true;
                        isRegular = false;
                        name = deliveryTypeModel.name;
                    }

                    if (deliveryTypeModel.deliveryType == 0) {
                        isRegular = false;
                        isSelfTake = false;
                        name = deliveryTypeModel.name;
                    }

                    // Rebuilding the list re-runs the price loop and re-applies the checked state,
                    // so price is set afterwards to the price of the tapped row.
                    addDeliveryInfo(deliveryList);
                    price = deliveryTypeModel.price;

                    if (deliveryTypeModel.deliveryType == 1) { // 当选择正代呈送时候获取数据
                        getDeliveryTypes();
                        mListView.setVisibility(View.VISIBLE);
                        mListView1.setVisibility(View.GONE);
                        mListView2.setVisibility(View.GONE);
                        mTvInfo.setVisibility(View.GONE);
                        mTvDeliveryAddress.setVisibility(View.VISIBLE);
                        mViewLine.setVisibility(View.VISIBLE);
                        // Checks the corpAddressList given through setRegular, not the fetched
                        // one, so the hint can appear before the request returns.
                        if (deliveryResponse.corpAddressList.size() == 0) {
                            regularDistributionDialog();  //正代呈送为0提示对话框
                        }
                        floatButton.setVisibility(View.GONE);
                    }
                    if (deliveryTypeModel.deliveryType == 2) { // 当选择自取时候获取数据
                        getDeliveryTypes();
                        mListView1.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                        mListView2.setVisibility(View.GONE);
                        mTvInfo.setVisibility(View.GONE);
                        floatButton.setVisibility(View.GONE);
                        mTvDeliveryAddress.setVisibility(View.VISIBLE);
                        mViewLine.setVisibility(View.VISIBLE);

                    }
                    if (deliveryTypeModel.deliveryType == 0) { // 当选择快递的时候获取数据
                        getMemberDeliveryAddress();
                        mListView2.setVisibility(View.VISIBLE);
                        mListView1.setVisibility(View.GONE);
                        mListView.setVisibility(View.GONE);
                        // Only express shows the floating add button.
                        floatButton.setVisibility(View.VISIBLE);
                        mTvDeliveryAddress.setVisibility(View.VISIBLE);
                        mViewLine.setVisibility(View.VISIBLE);
                    }


                }
            });

            // Checks the row whose model hashCode matches the stored selection. The tapped model
            // comes from the same deliverys list, so its row ends up checked after the rebuild.
            if (deliveryTypeModel != null && deliveryTypeModel.hashCode() == model.hashCode()) {
                check.setChecked(true);
            } else {
                check.setChecked(false);
            }

            deliveryList.addView(ticketView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

    }

    /**
     * Shows the regular_hint text in an ErrorInfoDialog with an empty tag.
     */
    private void regularDistributionDialog() {
        ErrorInfoDialog errorInfoDialog = new ErrorInfoDialog();
        errorInfoDialog.setErrorText(getString(R.string.regular_hint));
        errorInfoDialog.show(getFragmentManager(), "");
    }

    /**
     * Maps 1 to 7 onto Monday to Sunday, and any other number gives no day name. For example,
     * deliveryDate 3 gives the Wednesday string.
     */
    public String getWeekDay(int day) {
        String date = "";
        if (day == 1) {
            date = getString(R.string.Monday);
        }
        if (day == 2) {
            date = getString(R.string.Tuesday);
        }
        if (day == 3) {
            date = getString(R.string.Wednesday);
        }
        if (day == 4) {
            date = getString(R.string.Thursday);
        }
        if (day == 5) {
            date = getString(R.string.Friday);
        }
        if (day == 6) {
            date = getString(R.string.Saturday);
        }
        if (day == 7) {
            date = getString(R.string.Sunday);
        }

        return date;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registers for bus events, such as the reload string handled by onStringEvent.
        Bus.getDefault().register(this);
    }

    /**
     * Supplies the option list and the view model. Call it before the fragment's view is created.
     */
    public void setRegular(GetDeliveryTypesResponse deliveryResponse, FlightFillOrderViewModel viewModel) {

        this.deliveryResponse = deliveryResponse;
        mViewModel = viewModel;

    }

    /**
     * 获得常用地址
     */
    private void getMemberDeliveryAddress() {
        GetMemberDeliverRequest getMemberDeliverRequest = new GetMemberDeliverRequest();

        UserBusinessHelper.getMemberDeliverList(getMemberDeliverRequest)
                .subscribe(new Action1<ArrayList<CommonDeliveryAddressModel>>() {
                    @Override
                    public void call(ArrayList<CommonDeliveryAddressModel> models) {
                        // Runs only on success; the error path leaves the loading fragment in
                        // place for showErrorView.
                        removeLoadingFragment();

                        if (models != null && models.size() != 0) {
                            if (!isRegular && !isSelfTake) { //不是定期或自取地址时，首次创建adapter
                                // The adapter is created once and bound to mListView2; later loads
                                // add to the same adapter.
                                if (commonAddressAdapter == null) {
                                    commonAddressAdapter = new CommonDeliveryAddressAdapter(getActivity().getApplicationContext(), getActivity(), DeliveryAddressFragment.this);
                                    commonAddressAdapter.setOnEditDoneListener(new CommonDeliveryAddressAdapter.OnEditDoneListener() {
                                        @Override
                                        public void onEditDone(CommonDeliveryAddressModel commonDeliveryAddressModel) {

                                            if (onAddressSelectedListener != null && commonDeliveryAddressModel != null) {
                                                mViewModel.deliveryTypeModel = deliveryTypeModel;
                                                mViewModel.commonDeliveryAddress = commonDeliveryAddressModel;
                                                onAddressSelectedListener.onAddressSelected(price, deliveryWay, name, isRegular, isSelfTake);
                                            }
                                        }

                                    });
                                    mListView2.setAdapter(commonAddressAdapter);
                                }
                            }

                            commonAddressAdapter.addAll(models);
                            mTvInfo.setVisibility(View.GONE);
                            commonAddressAdapter.notifyDataSetChanged();
                        } else {
                            // A null or empty result shows a prompt to add an address in place of
                            // the list.
                            mTvInfo.setVisibility(View.VISIBLE);
                            mTvInfo.setText(R.string.add_delivery_address);

                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only a RequestErrorThrowable reaches the loading fragment; other errors
                        // are ignored.
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable errorThrowable1 = (RequestErrorThrowable) throwable;
                            showErrorView(errorThrowable1.getErrorCode(), errorThrowable1.getMessage());
                        }
                    }
                });

    }

    private void getDeliveryTypes() {
        // Serves both type 1 and type 2. The flags read when the response arrives pick which list
        // is filled.
        GetDeliveryTypesAddressRequest getDeliverRequest = new GetDeliveryTypesAddressRequest();
        FlightBussinessHelper.getDeliveryTypesAddress(getDeliverRequest)
                .subscribe(new Action1<GetDeliveryTypesAddressResponse>() {
                    @Override
                    public void call(GetDeliveryTypesAddressResponse delivery) {
                        if (isRegular) {
                            // The company adapter is built once from the first response, and later
                            // responses do not change its data.
                            if (adapter == null) {
                                adapter = new DeliveryAddressAdapter(getActivity().getApplicationContext(), delivery.corpAddressList);
                                adapter.setOnEditDoneListener(new DeliveryAddressAdapter.OnEditDoneListener() {
                                    @Override
                                    public void onEditDone(CorpAddressModel corpAddressModel) {
                                        if (onAddressSelectedListener != null && corpAddressModel != null) {
                                            mViewModel.deliveryTypeModel = deliveryTypeModel;
                                            mViewModel.corpAddressModel = corpAddressModel;
                                            onAddressSelectedListener.onAddressSelected(price, deliveryWay, name, isRegular, isSelfTake);
                                        }
                                    }
                                });
                                mListView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }

                            // An empty company list shows the empty message in the loading
                            // fragment.
                            if (adapter.getItemCount() == 0) {
                                showEmptyView(getString(R.string.tip_address_empty));
                                return;
                            }
                        }
                        if (isSelfTake) {

                            // The pickup adapter is also created only once, but each response's
                            // zqAddress is added to it.
                            if (zqAddressAdapter == null) {
                                zqAddressAdapter = new ZQAddressAdapter(getActivity().getApplicationContext(), delivery.zqAddress);
                                zqAddressAdapter.setOnEditDoneListener(new ZQAddressAdapter.OnEditDoneListener() {
                                    @Override
                                    public void onEditDone(ZQAddressModel corpAddressModel) {
                                        if (onAddressSelectedListener != null && corpAddressModel != null) {
                                            mViewModel.deliveryTypeModel = deliveryTypeModel;
                                            mViewModel.zqAddressModel = corpAddressModel;
                                            onAddressSelectedListener.onAddressSelected(price, deliveryWay, name, isRegular, isSelfTake);
                                        }
                                    }
                                });

                                mListView1.setAdapter(zqAddressAdapter);
                            }

                            // A null or empty pickup list shows the empty message.
                            if (delivery.zqAddress != null) {

                                zqAddressAdapter.addAll(delivery.zqAddress);
                                if (zqAddressAdapter.getItemCount() == 0) {
                                    showEmptyView(getString(R.string.tip_address_empty));
                                }
                            } else {
                                showEmptyView(getString(R.string.tip_address_empty));

                            }
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;

                            String errorMsg = errorThrowable.getMessage();
                            int code = errorThrowable.getErrorCode();

                            showErrorView(code, errorMsg);

                        }
                    }
                });
    }

    private void showErrorView(int code, String msg) {
        // Forwards to the fragment tagged LoadingFragment and does nothing if none is attached.
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null) {
            ((LoadingFragment) fragment).showErrorView(code, msg, false);
        }
    }

    private void showEmptyView(String msg) {
        // Same lookup as showErrorView, but shows the empty state instead of an error.
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null) {
            ((LoadingFragment) fragment).showEmptyView(msg, false);
        }
    }

    @BusReceiver
    public void onStringEvent(String event) {
        // Reloads the saved addresses when the bus carries this class's full name. That is the
        // same string passed to addLoadingFragment after the add form closes.
        if (event.equals(DeliveryAddressFragment.class.getName())) {
            getMemberDeliveryAddress();
        }
    }

    /**
     * The deliveryType parameter receives the label from name; the numeric type arrives in
     * deliveryWay.
     */
    public interface OnAddressSelectedListener {
        void onAddressSelected(double price, int deliveryWay, String deliveryType, boolean isRegular, boolean isSelfTake);
    }

    OnAddressSelectedListener onAddressSelectedListener;

    public void setOnAddressSelectedListener(OnAddressSelectedListener onAddressSelectedListener) {
        this.onAddressSelectedListener = onAddressSelectedListener;
    }

    /**
     * True while the add-address form is attached; onBackPressed reads it.
     */
    private boolean hasEditFragmentAdded = false;

    /**
     * 添加
     */
    private void addEditFragment(CommonDeliveryAddressModel model) {
        UserInfoAddAddressFragment addAddressFragment = new UserInfoAddAddressFragment();
        // The reveal centers on the button. For example, X 900 and width 112 give x 956, and Y
        // 1500 and height 112 give y 1444.
        addAddressFragment.setRevealCenter(
                (int) ViewCompat.getX(floatButton) + floatButton.getWidth() / 2,
                (int) ViewCompat.getY(floatButton) - floatButton.getHeight() / 2);

        addAddressFragment.setData(model);

        // When the form finishes, it is closed and a loading fragment is added under this class's
        // name.
        addAddressFragment.setOnEditFinishedListener(new UserInfoAddAddressFragment.OnEditFinishedListener() {
            @Override
            public void setOnEditFinished(boolean isAdd) {
                removeAddAddressFragment();
                addLoadingFragment(R.id.loading_container,
                        DeliveryAddressFragment.class.getName(),
                        ContextCompat.getColor(getActivity(), R.color.blue));
            }
        });

        // The tag must match the one removeAddAddressFragment looks up. commitAllowingStateLoss
        // lets the add go through even after the state has been saved.
        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.animator.slide_in_right, 0)
                .add(R.id.modify_passenger_container, addAddressFragment, "UserInfoAddAddressFragment")
                .commitAllowingStateLoss();

        hasEditFragmentAdded = true;
    }

    /**
     * 移除fragment
     */
    private void removeAddAddressFragment() {
        // The action bar is restored even when no form is found.
        Fragment fragment = getFragmentManager().findFragmentByTag("UserInfoAddAddressFragment");
        ((FlightFillOrderActivity) getActivity()).actionBar(1); //1为恢复

        if (fragment != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);//强制隐藏键盘
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().findViewById(android.R.id.content).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            getFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_right)
                    .remove(fragment)
                    .commitAllowingStateLoss();

            // The flag clears only when a form was actually removed.
            hasEditFragmentAdded = false;
        }
    }

    /**
     * Returns false after closing an open form, and true when no form was open.
     */
    public boolean onBackPressed() {
        if (hasEditFragmentAdded) {
            removeAddAddressFragment();
            return false;
        } else {
            return true;
        }
    }
}
