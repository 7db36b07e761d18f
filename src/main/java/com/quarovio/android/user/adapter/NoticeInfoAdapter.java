/*
 * Shows announcements as cards, one per AnnouncementContext in the list given to the constructor.
 * Each card gets a title, the content and a last-update date. ButterKnife fills the ViewHolder's
 * views through its @Bind fields when the holder is constructed.
 */
package com.quarovio.android.user.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quarovio.android.R;
import com.quarovio.android.business.comm.AnnouncementContext;
import com.quarovio.android.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;

public class NoticeInfoAdapter extends RecyclerView.Adapter<NoticeInfoAdapter.ViewHolder> {

    /**
     * The constructor replaces this default empty list with its argument.
     */
    private ArrayList<AnnouncementContext> list = new ArrayList<>();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.notice_info_card_layout, null);
        ViewHolder viewHelper = new ViewHolder(v);
        return viewHelper;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // An empty list already makes getItemCount return 0, so this check only guards against
        // binding without data.
        if (list.size() != 0) {
            viewHolder.mTvTitleDate.setText(list.get(position).title);
            viewHolder.mTvNoticeInfo.setText(list.get(position).content);
            // the timestamp sits between the parentheses of lastUpdateTime
            String dateString = list.get(position).lastUpdateTime.substring(list.get(position).lastUpdateTime.indexOf("(") + 1, list.get(position).lastUpdateTime.indexOf(")"));
            // The text between '(' and ')' is parsed as milliseconds since the epoch. A value
            // missing either parenthesis, or with non-digits between them, throws.
            long lTime = Long.parseLong(dateString);
            Date createDate = new Date();
            createDate.setTime(lTime);
            viewHolder.mTvDateView.setText(DateUtils.getDateFromLong7(lTime));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Keeps the passed list itself, untyped, so its items are read as AnnouncementContext only
     * when bound.
     */
    public NoticeInfoAdapter(ArrayList data) {
        list = data;
    }

    /**
     * The annotated fields are filled by ButterKnife.bind in the constructor, which uses the
     * matching ViewBinder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.taxi_card_view)
        LinearLayout mLinearLayout;
        @Bind(R.id.title_view)
        TextView mTvTitleDate;
        @Bind(R.id.info_view)
        TextView mTvNoticeInfo;
        @Bind(R.id.date_view)
        TextView mTvDateView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
