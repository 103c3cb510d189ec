// Stand-in for AddressPickerView (com.ywp.addresspickerlib): picks province, city (and district) from a small built-in region list and reports names and area codes.
package com.ywp.addresspickerlib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows a row of level tabs and a confirm button above a list drawn from a small fixed list of
 * five provincial regions. Picking an entry stores it for the current level, clears every deeper
 * pick and opens the next level's list from that entry's children. The confirm button reports the
 * chosen names joined by spaces, plus each level's code, with an empty district code in the
 * two-level type; if a required level is unpicked, it shows a toast instead.
 */
public class AddressPickerView extends LinearLayout {

    /**
     * 内置地区数据：行政区划代码与名称
     */
    private static final List<Region> REGIONS = Arrays.asList(
            new Region("110000", "北京市",
                    new Region("110100", "北京市",
                            new Region("110101", "东城区"), new Region("110102", "西城区"),
                            new Region("110105", "朝阳区"), new Region("110108", "海淀区"))),
            new Region("310000", "上海市",
                    new Region("310100", "上海市",
                            new Region("310101", "黄浦区"), new Region("310104", "徐汇区"),
                            new Region("310115", "浦东新区"))),
            new Region("320000", "江苏省",
                    new Region("320100", "南京市",
                            new Region("320102", "玄武区"), new Region("320104", "秦淮区"),
                            new Region("320106", "鼓楼区")),
                    new Region("320500", "苏州市",
                            new Region("320506", "吴中区"), new Region("320508", "姑苏区"))),
            new Region("330000", "浙江省",
                    new Region("330100", "杭州市",
                            new Region("330102", "上城区"), new Region("330106", "西湖区"),
                            new Region("330108", "滨江区")),
                    new Region("330200", "宁波市",
                            new Region("330203", "海曙区"), new Region("330205", "江北区"))),
            new Region("440000", "广东省",
                    new Region("440100", "广州市",
                            new Region("440103", "荔湾区"), new Region("440104", "越秀区"),
                            new Region("440106", "天河区")),
                    new Region("440300", "深圳市",
                            new Region("440303", "罗湖区"), new Region("440304", "福田区"),
                            new Region("440305", "南山区"))));

    private static final String[] LEVEL_HINTS = {"省份", "城市", "区县"};

    private TextView[] mTabs = new TextView[3];
    private ListView mListView;
    private ArrayAdapter<String> mListAdapter;
    /**
     * 各级已选的地区，未选为 null
     */
    private Region[] mSelected = new Region[3];
    /**
     * 列表当前显示的级别：0 省，1 市，2 区
     */
    private int mLevel;
    /**
     * 需要选择的级数：类型 1 为省市两级，其它为省市区三级
     */
    private int mLevelCount = 3;
    private OnAddressPickerSureListener mOnAddressPickerSureListener;

    public AddressPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        LinearLayout tabBar = new LinearLayout(context);
        tabBar.setOrientation(HORIZONTAL);
        tabBar.setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < mTabs.length; i++) {
            final int level = i;
            TextView tab = createText(context, 14);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLevel(level);
                }
            });
            tabBar.addView(tab, new LayoutParams(0, dp(44), 1));
            mTabs[i] = tab;
        }
        TextView sure = createText(context, 15);
        sure.setText("确定");
        sure.setTextColor(Color.parseColor("#FF6A00"));
        sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onSure();
            }
        });
        tabBar.addView(sure, new LayoutParams(dp(64), dp(44)));
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mListView = new ListView(context);
        mListAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onRegionClick(position);
            }
        });
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, dp(260)));

        showLevel(0);
    }

    /**
     * 1：只选省、市；其它：选省、市、区
     */
    public void setPickerType(int type) {
        mLevelCount = type == 1 ? 2 : 3;
        mSelected = new Region[3];
        showLevel(0);
    }

    public void setOnAddressPickerSure(OnAddressPickerSureListener listener) {
        mOnAddressPickerSureListener = listener;
    }

    private List<Region> regionsOf(int level) {
        if (level == 0) {
            return REGIONS;
        }
        Region parent = mSelected[level - 1];
        return parent == null ? new ArrayList<Region>() : parent.children;
    }

    private void showLevel(int level) {
        if (level > 0 && mSelected[level - 1] == null) {
            return;
        }
        mLevel = level;
        mListAdapter.clear();
        for (Region region : regionsOf(level)) {
            mListAdapter.add(region.name);
        }
        mListAdapter.notifyDataSetChanged();
        refreshTabs();
    }

    private void onRegionClick(int position) {
        mSelected[mLevel] = regionsOf(mLevel).get(position);
        for (int i = mLevel + 1; i < mSelected.length; i++) {
            mSelected[i] = null;
        }
        if (mLevel + 1 < mLevelCount) {
            showLevel(mLevel + 1);
        } else {
            refreshTabs();
        }
    }

    private void refreshTabs() {
        for (int i = 0; i < mTabs.length; i++) {
            TextView tab = mTabs[i];
            tab.setVisibility(i < mLevelCount ? VISIBLE : GONE);
            tab.setText(mSelected[i] != null ? mSelected[i].name : "请选择" + LEVEL_HINTS[i]);
            tab.setTextColor(i == mLevel ? Color.parseColor("#FF6A00") : Color.parseColor("#333333"));
        }
    }

    private void onSure() {
        StringBuilder address = new StringBuilder();
        for (int i = 0; i < mLevelCount; i++) {
            if (mSelected[i] == null) {
                Toast.makeText(getContext(), "请选择" + LEVEL_HINTS[i], Toast.LENGTH_SHORT).show();
                return;
            }
            if (i > 0) {
                address.append(" ");
            }
            address.append(mSelected[i].name);
        }
        if (mOnAddressPickerSureListener != null) {
            mOnAddressPickerSureListener.onSureClick(address.toString(), mSelected[0].code, mSelected[1].code,
                    mSelected[2] != null ? mSelected[2].code : "");
        }
    }

    private TextView createText(Context context, int textSizeSp) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine();
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        textView.setTextColor(Color.parseColor("#333333"));
        return textView;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public interface OnAddressPickerSureListener {
        /**
         * @param address      所选地区名称，以空格分隔
         * @param provinceCode 省行政区划代码
         * @param cityCode     市行政区划代码
         * @param districtCode 区县行政区划代码，只选省市时为空字符串
         */
        void onSureClick(String address, String provinceCode, String cityCode, String districtCode);
    }

    private static class Region {
        String code;
        String name;
        List<Region> children;

        Region(String code, String name, Region... children) {
            this.code = code;
            this.name = name;
            this.children = Arrays.asList(children);
        }
    }
}
