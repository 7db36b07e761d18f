/*
 * Reuses the cost-centre picking screen of SelectGroupOrderActivity, giving it its own title and
 * ApprovalGroupFragment. The inherited bus receiver keeps the latest pick in selected. Here the
 * done button forwards the approval instead of assigning the pick to a traveller. The forward
 * request carries the cached user's uid, the approval id and remark from the intent, and the
 * picked group's cost-centre id.
 */
package com.quarovio.android.common.activity;

import android.app.Fragment;

import com.quarovio.android.R;
import com.quarovio.android.business.account.ForwardingApprovalRequest;
import com.quarovio.android.business.account.ForwardingApprovalResponse;
import com.quarovio.android.business.account.UserInfoResponse;
import com.quarovio.android.common.fragment.ApprovalGroupFragment;
import com.quarovio.android.common.helper.CommonBusinessHelper;
import com.quarovio.android.fragment.ProgressDialog;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.storage.CacheManager;
import com.quarovio.android.utils.StringUtils;

import rx.functions.Action1;

/**
 * Forwards an approval (extras "ApprovalID", "Remark") to the approvers of the group picked in
 * ApprovalGroupFragment, whose picks arrive on the bus.
 */
public class SelectApprovalGroupActivity extends SelectGroupOrderActivity {

    @Override
    protected int title() {
        return R.string.select_approval_group;
    }

    @Override
    protected Fragment newFragment() {
        return new ApprovalGroupFragment();
    }

    @Override
    protected void done() {
        // Done without a pick does nothing and leaves the screen open, whereas the parent always
        // finishes.
        if (selected != null) {
            forward();
        }
    }

    private void forward() {
        final ProgressDialog dialog = new ProgressDialog();
        dialog.setMessage(getString(R.string.send_submit));
        dialog.show(getFragmentManager(), "");
        UserInfoResponse userInfo = CacheManager.getInstance().getUserInfo(getApplicationContext());
        ForwardingApprovalRequest request = new ForwardingApprovalRequest();
        // When no user is cached, a null uid is sent instead of stopping here.
        request.uid = userInfo == null ? null : userInfo.uid;
        // 0 is sent when the extra is absent.
        request.approvalId = getIntent().getIntExtra("ApprovalID", 0);
        request.remark = getIntent().getStringExtra("Remark");
        request.costCenterId = selected.CostCenterListId;
        request.shortLinkType = 9;
        CommonBusinessHelper.forwardingApproval(request).subscribe(new Action1<ForwardingApprovalResponse>() {
            @Override
            public void call(ForwardingApprovalResponse response) {
                dialog.loadSuccess(getString(R.string.forward_approval_success));
                finish();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only server-reported errors show their own message. Other throwables, or an
                // empty message, fall back to the generic failure text, and the screen stays open.
                String message = throwable instanceof RequestErrorThrowable ? throwable.getMessage() : null;
                dialog.loadFailed(StringUtils.isEmpty(message) ? getString(R.string.forward_approval_failed) : message);
            }
        });
    }
}
