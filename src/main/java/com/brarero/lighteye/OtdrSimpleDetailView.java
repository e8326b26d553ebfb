/*
 * Shows the details of one event. It sets an icon by event type, a white or red background for the
 * type flag, HTML-formatted index text, and the distances to the previous and next events. The
 * connector line on a side is hidden when that side's distance is empty. setData makes every child
 * visible again before filling it, which undoes clearState. Taps on the inflated root go to an
 * optional callback.
 */
package com.brarero.lighteye;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class OtdrSimpleDetailView extends LinearLayout {

    private Context context;
    private ImageView ivState;
    private TextView tvDistance1;
    private TextView tvDistance2;
    private TextView tvIndex;
    private View line1;
    private View line2;
    private TextView tvMsg1;
    private TextView tvMsg2;
    private OnClickCallBack callBack;

    public interface OnClickCallBack {
        void onClick(View v);
    }

    /**
     * Each constant maps to its own state icon in the switch in setData.
     */
    public enum EventType {
        EVENT_START,
        EVENT_CONNECT,
        EVENT_WELD,
        EVENT_BEND,
        EVENT_END,
        EVENT_SPLITTER,
        EVENT_DYNAMIC,
        EVENT_MICRO,
        EVENT_UNKNOW,
    }

    public OtdrSimpleDetailView(Context context) {
        super(context);
        init(context);
    }

    public OtdrSimpleDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OtdrSimpleDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View root = LayoutInflater.from(context).inflate(R.layout.view_otdr_simple_detail, null);
        // The null check means taps before setOnClickCallBack is called are ignored.
        root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onClick(v);
                }
            }
        });
        ivState = root.findViewById(R.id.iv_state);
        tvDistance1 = root.findViewById(R.id.tv_distance1);
        tvDistance2 = root.findViewById(R.id.tv_distance2);
        tvIndex = root.findViewById(R.id.tv_index);
        line1 = root.findViewById(R.id.view_line1);
        line2 = root.findViewById(R.id.view_line2);
        tvMsg1 = root.findViewById(R.id.tv_msg1);
        tvMsg2 = root.findViewById(R.id.tv_msg2);
        addView(root);
    }

    public void setData(String indexStr, String preDistance, String nextDistance, int type, EventType eventType) {
        // Visibility is restored first because clearState may have hidden or removed these views
        // from layout.
        ivState.setVisibility(View.VISIBLE);
        tvDistance1.setVisibility(View.VISIBLE);
        tvDistance2.setVisibility(View.VISIBLE);
        tvIndex.setVisibility(View.VISIBLE);
        line1.setVisibility(View.VISIBLE);
        line2.setVisibility(View.VISIBLE);
        tvMsg1.setVisibility(View.VISIBLE);
        tvMsg2.setVisibility(View.VISIBLE);
        // Type 0 gives a white background behind the icon; any other value gives red.
        if (type == 0) {
            ivState.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            ivState.setBackgroundColor(context.getResources().getColor(R.color.red));
        }
        // Parsed as HTML so markup inside indexStr is rendered instead of shown as text.
        tvIndex.setText(Html.fromHtml(indexStr));
        // Only the empty string hides the line; "".equals(null) is false, so a null distance takes
        // the else branch.
        if ("".equals(preDistance)) {
            tvDistance1.setText("");
            line1.setVisibility(View.INVISIBLE);
        } else {
            tvDistance1.setText(preDistance);
            line1.setVisibility(View.VISIBLE);
        }
        if ("".equals(nextDistance)) {
            tvDistance2.setText("");
            line2.setVisibility(View.INVISIBLE);
        } else {
            tvDistance2.setText(nextDistance);
            line2.setVisibility(View.VISIBLE);
        }
        // Each constant picks its own icon.
        switch (eventType) {
            case EVENT_START:
                ivState.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_otdr_state1));
                break;
            case EVENT_CONNECT:
                ivState.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_otdr_state2));
                break;
            case EVENT_WELD:
                ivState.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_otdr_state3));
                break;
            case EVENT_BEND:
                ivState.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_otdr_state4));
                break;
            case EVENT_END:
                ivState.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_otdr_state5));
                break;
            case EVENT_SPLITTER:
                ivState.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_otdr_state6));
                break;
            case EVENT_DYNAMIC:
                ivState.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_otdr_state7));
                break;
            case EVENT_MICRO:
                ivState.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_otdr_state8));
                break;
            case EVENT_UNKNOW:
                ivState.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_otdr_state9));
                break;
        }
    }

    public void clearState() {
        // The icon is only made invisible and so still takes up its space, while the other views
        // are GONE and collapse.
        ivState.setVisibility(View.INVISIBLE);
        tvDistance1.setVisibility(View.GONE);
        tvDistance2.setVisibility(View.GONE);
        tvIndex.setVisibility(View.GONE);
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        tvMsg1.setVisibility(View.GONE);
        tvMsg2.setVisibility(View.GONE);
    }

    public void setOnClickCallBack(OnClickCallBack callBack) {
        this.callBack = callBack;
    }
}
