/*
 * Shows the results of a finished delivery from the ArriveModel passed in the intent extra model.
 * setInfo turns three time strings into timestamps and shows minutes from the first to the second,
 * minutes from the second to the third, and distance per minute. Both buttons return to
 * MainActivity.
 */
package com.dallafen.sender.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dallafen.sender.MainActivity;
import com.dallafen.sender.R;
import com.dallafen.sender.base.BaseActivity;
import com.dallafen.sender.ui.order.model.ArriveModel;
import com.dallafen.sender.utils.DataUtils;
import com.dallafen.sender.utils.TimeUtils;

public class OrderCompleteActivity extends BaseActivity {

    @BindView(R.id.tv_order_price)
    TextView tvOrderPrice;
    @BindView(R.id.tv_pick_time)
    TextView tvPickTime;
    @BindView(R.id.tv_arrive_time)
    TextView tvArriveTime;
    @BindView(R.id.tv_total_time)
    TextView tvTotalTime;

    private ArriveModel arriveModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_complete);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Must run before setInfo, which reads every value from this model.
        arriveModel = (ArriveModel) getIntent().getSerializableExtra("model");
        setInfo();
    }

    private void setInfo() {
        String take_time = arriveModel.getReaddtime();
        String pick_time = arriveModel.getRecivetime();
        String arrive_time = arriveModel.getDonetime();
        String distance = arriveModel.getDistance();
        tvOrderPrice.setText(arriveModel.getM4());
        long t1 = TimeUtils.getStringToTime(take_time);
        long t2 = TimeUtils.getStringToTime(pick_time);
        long t3 = TimeUtils.getStringToTime(arrive_time);
        // The differences are taken as milliseconds: 1,500,000 ms divided by 1000 and by 60 gives
        // 25; integer division drops remainders, so 90 seconds shows as 1 minute.
        tvPickTime.setText((t2 - t1) / 1000 / 60 + "分钟");
        long t = (t3 - t2) / 1000 / 60;
        tvArriveTime.setText(t + "分钟");
        // Skips the division when the delivery took under a minute, since dividing by zero minutes
        // would give Infinity; the distance is then shown as covered in one minute. Example:
        // distance 3 over t = 2 shows 1.5.
        if (t != 0) {
            // Double.parseDouble throws NumberFormatException on a non-numeric distance; the
            // quotient is handed to DataUtils as a string for formatting.
            tvTotalTime.setText("送件用时" + t + "分," + "时效: " + DataUtils.format2DecimalsWithout((Double.parseDouble(distance) / t) + "") + "(公里/分)");
        } else {
            tvTotalTime.setText("送件用时" + t + "分," + "时效: " + distance + "(公里/分)");
        }

    }

    @OnClick({R.id.iv_back, R.id.tv_return})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back: {
                Intent intent = new Intent(mActivity, MainActivity.class);
                // CLEAR_TOP closes every activity above an existing MainActivity in the task, so
                // back from there does not reopen the delivery screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mSwipeBackHelper.forwardAndFinish(intent);
                break;
            }
            case R.id.tv_return: {
                // Same as the back icon: both buttons lead to the same cleared MainActivity.
                Intent intent = new Intent(mActivity, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mSwipeBackHelper.forwardAndFinish(intent);
                break;
            }
        }
    }
}
