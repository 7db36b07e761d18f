/*
 * Formats one approval record for a hotel approval detail screen. It provides the application
 * date, completion date, time left before the effective time, a cost-center label and a status
 * text. Each time value is stored as a string holding a millisecond count between parentheses;
 * that count is cut out, parsed as a long and formatted through DateUtils.
 */
package com.quarovio.android.user.viewModel;

import android.content.Context;

import com.quarovio.android.business.account.ApprovalCustomer;
import com.quarovio.android.business.account.ApprovalDTO;
import com.quarovio.android.utils.DateUtils;

public class HotelApprovalDetailViewModel {

    private ApprovalDTO data;
    private Context context;
    public HotelApprovalDetailViewModel(Context context,ApprovalDTO data){
        this.data = data;
        this.context = context;
    }

    /**
     * 申请日期
     *
     * @return
     */
    public String applyDate() {
        // The text between the first "(" and the first ")" must be a plain long; for example
        // "(123)" gives 123. Missing parentheses or other text there make this throw.
        String createDateString = data.approvalDate.substring(
                data.approvalDate.indexOf("(") + 1,
                data.approvalDate.indexOf(")"));
        long createTime = Long.parseLong(createDateString);
        return DateUtils.getDateFromLongYMDHM(createTime,context);
    }
    /**
     * 审批完成时间
     *
     */
    public String approvalFinishDate(){
        String comeDateString = data.effectiveTimeSpan.substring(
                data.effectiveTimeSpan.indexOf("(") + 1,
                data.effectiveTimeSpan.indexOf(")"));
        long comeTime = Long.parseLong(comeDateString);

        return DateUtils.getDateFromLongYMDHM(comeTime,context);
    }

    /**
     * 审批剩余时间
     *
     */
    public String approvalSurplusTime(){
        String comeDateString = data.effectiveTimeSpan.substring(
                data.effectiveTimeSpan.indexOf("(") + 1,
                data.effectiveTimeSpan.indexOf(")"));
        long comeTime = Long.parseLong(comeDateString);
        long nowTime = System.currentTimeMillis();
        // Milliseconds left until effectiveTimeSpan; a negative value returns the literal "finish"
        // instead of a formatted duration.
        long ii = comeTime - nowTime;
        String times = null;
        if (ii < 0) {
            times = "finish";//已经过期了
        } else {
            times = DateUtils.formatRemainingTime(ii);
        }
        return times;
    }

    /**
     * 成本中心信息
     *
     */
    public String policyPerson(ApprovalCustomer approvalCustomerModel){
        // Uses a fixed Chinese label rather than a string resource, so the text does not follow
        // the app language.
        return "成本中心：" + approvalCustomerModel.costCenter;
    }

    /**
     * 获取审批状态
     */
    public String getApprovalStatus(int approvalStatus) {
        String status = "";
        // Fixed Chinese texts that, unlike the flight view model, also cover codes 3 and 4; any
        // other code gives an empty string.
        switch (approvalStatus) {
            case 0:
                status="待审批";
                break;
            case 1:
                status="审批通过";
                break;
            case 2:
                status="审批驳回";
                break;
            case 3:
                status="转审";
                break;
            case 4:
                status="取消审批";
                break;
        }
        return status;
    }

}
