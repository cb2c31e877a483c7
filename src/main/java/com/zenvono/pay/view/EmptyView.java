/*
 * Fills its space with one of three panels inflated from empty_view_wrapper: loading, network
 * error or no data. Once data has loaded it hides itself entirely. changeEmptyViewState picks the
 * panel from the four DATA_REFRESH_ constants, and init starts in the loading state. Taps on the
 * network-error panel go to the NetErrorClickListener. setEmptyText only affects the text shown
 * the next time the no-data state is entered.
 */
package com.zenvono.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvono.http.log.Log2;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.utils.AFResourceUtil;

public class EmptyView extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = "EmptyView";
    /**
     * 加载框
     */
    private FrameLayout flLoading;
    /**
     * 网络不可用指示图
     */
    private LinearLayout llNoNet;
    /**
     * 无数据指示图
     */
    private LinearLayout llNoData;
    /**
     * 数据为空时文字提示
     */
    private TextView tvEmpty;
    // 数据为空时显示的文字
    private String emptyTxt = ZenvoNoPaySDK.getString("af_net_nodata");

    private NetErrorClickListener listener;

    public EmptyView(Context context) {
        super(context);
        init(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public final static int DATA_REFRESH_START = 0;
    public final static int DATA_REFRESH_FAIL = 1;
    public final static int DATA_REFRESH_SUCCESS = 2;
    public final static int DATA_REFRESH_NO_DATA = 3;

    void init(Context context) {
        View view = LayoutInflater.from(context).inflate(
                AFResourceUtil.getLayoutId(context, "empty_view_wrapper"), null);
        flLoading = (FrameLayout) view.findViewById(AFResourceUtil.getId(context, "loading"));
        llNoNet = (LinearLayout) view.findViewById(AFResourceUtil.getId(context, "no_net"));
        llNoData = (LinearLayout) view.findViewById(AFResourceUtil.getId(context, "no_data"));
        tvEmpty = (TextView) view.findViewById(AFResourceUtil.getId(context, "tv_empty"));
        // Added with MATCH_PARENT on both axes so the inflated panels fill this layout.
        addView(view, new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        // Only the network-error panel is clickable here, so onClick always comes from it.
        llNoNet.setOnClickListener(this);
        changeEmptyViewState(DATA_REFRESH_START);
    }

    public void changeEmptyViewState(int state) {
        Log2.debug("news", "emptyViewState " + state);
        // Each visible state shows one panel and hides the others. The success state only hides
        // this view and leaves the children as they were. Any other state value changes nothing
        // beyond the log line.
        if (state == DATA_REFRESH_START) {
            // 开始加载，显示正在加载视图
            Log2.info(TAG,"开始加载");
            this.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            flLoading.setVisibility(View.VISIBLE);
            llNoNet.setVisibility(View.GONE);
        } else if (state == DATA_REFRESH_FAIL) {
            Log2.info(TAG, "加载失败");
            this.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            flLoading.setVisibility(View.GONE);
            llNoNet.setVisibility(View.VISIBLE);
        } else if (state == DATA_REFRESH_SUCCESS) {
            Log2.info(TAG, "开始成功");
            this.setVisibility(View.GONE);
        } else if (state == DATA_REFRESH_NO_DATA) {
            Log2.info(TAG, "没有数据");
            this.setVisibility(View.VISIBLE);
            // The current emptyTxt is applied each time this state is entered.
            tvEmpty.setText(emptyTxt);
            flLoading.setVisibility(View.GONE);
            llNoNet.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);

        }
    }


    public void setEmptyText(String text) {
        // Prefixes the given text with the localized af_empty string. For example, "orders"
        // becomes that string followed directly by "orders", with no separator added.
        this.emptyTxt = ZenvoNoPaySDK.getString("af_empty") + text;
    }

    @Override
    public void onClick(View v) {

        if (null != listener) {
            listener.onNetErrorClick(v);
        }

    }

    /**
     * 网络错误点击监听
     */

    public void setNetErrorListener(NetErrorClickListener listener) {
        this.listener = listener;
    }

    public interface NetErrorClickListener {
        void onNetErrorClick(View v);
    }
}
