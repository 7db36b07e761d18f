/*
 * Shows hotel comments as plain one-line rows, one per model, in the given order.
 */
package com.quarovio.android.hotel.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quarovio.android.business.hotel.HotelCommentListModel;

import java.util.ArrayList;

/**
 * 酒店点评列表
 */
public class HotelCommentListFragment extends Fragment {
    private ArrayList<HotelCommentListModel> data = new ArrayList<>();

    public void setData(ArrayList<HotelCommentListModel> list) {
        // Must be set before onCreateView, which builds the adapter from this list.
        data = list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        // ArrayAdapter with simple_list_item_1 shows each item's toString text.
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, data));
        return listView;
    }
}
