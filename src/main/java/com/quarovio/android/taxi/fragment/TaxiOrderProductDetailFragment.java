/*
 * Builds a fee breakdown view. For each selected product it adds a name line, then one inflated
 * row per comma-separated price entry. A tap on the background view is reported to the
 * outside-click listener. The product list and the listener are plain fields read in onCreateView,
 * so both must be set before the view is created.
 */
package com.quarovio.android.taxi.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarovio.android.R;
import com.quarovio.android.business.taxi.ZcProductsModel;
import com.quarovio.android.utils.StringUtils;

import java.util.ArrayList;

/**
 * 网约车订单的产品费用明细：每个产品一行名称，下面是它的各项费用；点内容以外的地方关闭
 */
public class TaxiOrderProductDetailFragment extends Fragment {
    private ArrayList<ZcProductsModel> selectProducts;
    private OnClickOutsideListener onClickOutSideListener;

    public void setSelectPruducts(ArrayList<ZcProductsModel> products) {
        this.selectProducts = products;
    }

    public void setOnClickOutSideListener(OnClickOutsideListener listener) {
        this.onClickOutSideListener = listener;
    }

    public interface OnClickOutsideListener {
        void onClickOutside();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.taxi_product_detail_layout, container, false);
        view.findViewById(R.id.backgroundView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickOutSideListener != null) {
                    onClickOutSideListener.onClickOutside();
                }
            }
        });
        LinearLayout listLayout = (LinearLayout) view.findViewById(R.id.product_list_layout);
        // With no products set, only the background and its click listener are present.
        if (selectProducts != null) {
            for (ZcProductsModel model : selectProducts) {
                TextView name = new TextView(getActivity());
                name.setText(model.Name);
                listLayout.addView(name);
                // A product with empty price detail gets its name line only.
                if (StringUtils.isEmpty(model.PriceDetail)) {
                    continue;
                }
                // 每项形如 "名称#.../#金额"
                for (String product : model.PriceDetail.split(",")) {
                    // For example, "Base#x/#12.00" gives the title "Base" (the text before the
                    // first '#') and the amount "12.00" (the text after the first "/#"). An entry
                    // with no '#' makes substring(0, -1) throw.
                    View item = inflater.inflate(R.layout.taxi_adjust_fee_item, listLayout, false);
                    ((TextView) item.findViewById(R.id.fee_title)).setText(product.substring(0, product.indexOf("#")));
                    ((TextView) item.findViewById(R.id.fee_number)).setText(product.substring(product.indexOf("/#") + 2));
                    listLayout.addView(item);
                }
            }
        }
        return view;
    }
}
