/*
 * Shows one event's details: a state icon, an HTML index label and up to two distances, each
 * distance with its line shown only when non-empty. setData makes every part visible again,
 * undoing clearState, which hides them all. A click anywhere on the inflated layout is forwarded
 * to an optional callback.
 */
package com.brarero.lighteye_5000;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarero.otdr_5000.R;

public class OtdrSimpleDetailView extends LinearLayout {

    private ImageView ivState;
    private TextView tvDistance1, tvDistance2, tvIndex;
    private View line1, line2;
    private TextView tvMsg1, tvMsg2;
    private Context context;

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
        View view = LayoutInflater.from(context).inflate(R.layout.fho5000_view_otdr_simple_detail, null);
        // The listener sits on the whole inflated layout, so a tap on any child without its own
        // listener reaches the callback.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onClick(v);
                }
            }
        });
        ivState = (ImageView) view.findViewById(R.id.iv_state);
        tvDistance1 = (TextView) view.findViewById(R.id.tv_distance1);
        tvDistance2 = (TextView) view.findViewById(R.id.tv_distance2);
        tvIndex = (TextView) view.findViewById(R.id.tv_index);
        line1 = (View) view.findViewById(R.id.view_line1);
        line2 = (View) view.findViewById(R.id.view_line2);
        tvMsg1 = (TextView) view.findViewById(R.id.tv_msg1);
        tvMsg2 = (TextView) view.findViewById(R.id.tv_msg2);
        addView(view);
    }

    /**
     * state 0 gives the icon a white background; any other value gives it red.
     */
    public void setData(String index, String dis1, String dis2, int state, EventType type) {
        ivState.setVisibility(VISIBLE);
        tvDistance1.setVisibility(VISIBLE);
        tvDistance2.setVisibility(VISIBLE);
        tvIndex.setVisibility(VISIBLE);
        line1.setVisibility(VISIBLE);
        line2.setVisibility(VISIBLE);
        tvMsg1.setVisibility(VISIBLE);
        tvMsg2.setVisibility(VISIBLE);
        if (state == 0) {
            ivState.setBackgroundColor(context.getResources().getColor(R.color.fho5000_white));
        } else {
            ivState.setBackgroundColor(context.getResources().getColor(R.color.fho5000_red));
        }
        // The index is parsed as HTML, so callers may pass markup such as bold or coloured spans.
        tvIndex.setText(Html.fromHtml(index));
        // An empty distance keeps its text view visible but blank and makes its line INVISIBLE, so
        // the row keeps its space.
        if ("".equals(dis1)) {
            tvDistance1.setText("");
            line1.setVisibility(INVISIBLE);
        } else {
            tvDistance1.setText(dis1);
            line1.setVisibility(VISIBLE);
        }

        if ("".equals(dis2)) {
            tvDistance2.setText("");
            line2.setVisibility(INVISIBLE);
        } else {
            tvDistance2.setText(dis2);
            line2.setVisibility(VISIBLE);
        }

        // Each of the nine types maps to a numbered state icon; type must not be null, since a
        // switch on a null enum throws NullPointerException.
        switch (type) {
            case EVENT_START:
                ivState.setImageDrawable(context.getResources().getDrawable(R.mipmap.fho5000_icon_otdr_state1));
                break;
            case EVENT_CONNECT:
                ivState.setImageDrawable(context.getResources().getDrawable(R.mipmap.fho5000_icon_otdr_state2));
                break;

            case EVENT_WELD:
                ivState.setImageDrawable(context.getResources().getDrawable(R.mipmap.fho5000_icon_otdr_state3));
                break;

            case EVENT_BEND:
                ivState.setImageDrawable(context.getResources().getDrawable(R.mipmap.fho5000_icon_otdr_state4));
                break;

            case EVENT_END:
                ivState.setImageDrawable(context.getResources().getDrawable(R.mipmap.fho5000_icon_otdr_state5));
                break;

            case EVENT_SPLITTER:
                ivState.setImageDrawable(context.getResources().getDrawable(R.mipmap.fho5000_icon_otdr_state6));
                break;

            case EVENT_DYNAMIC:
                ivState.setImageDrawable(context.getResources().getDrawable(R.mipmap.fho5000_icon_otdr_state7));
                break;
            case EVENT_MICRO:
                ivState.setImageDrawable(context.getResources().getDrawable(R.mipmap.fho5000_icon_otdr_state8));
                break;
            case EVENT_UNKNOW:
                ivState.setImageDrawable(context.getResources().getDrawable(R.mipmap.fho5000_icon_otdr_state9));
                break;
        }
    }

    public enum EventType {
        EVENT_START,
        EVENT_CONNECT,
        EVENT_WELD,
        EVENT_BEND,
        EVENT_END,
        EVENT_SPLITTER,
        EVENT_DYNAMIC,
        EVENT_MICRO,
        EVENT_UNKNOW
    }

    /**
     * The icon is made INVISIBLE and keeps its space, while the text views and lines are GONE and
     * collapse.
     */
    public void clearState() {
        ivState.setVisibility(INVISIBLE);
        tvDistance1.setVisibility(GONE);
        tvDistance2.setVisibility(GONE);
        tvIndex.setVisibility(GONE);
        line1.setVisibility(GONE);
        line2.setVisibility(GONE);
        tvMsg1.setVisibility(GONE);
        tvMsg2.setVisibility(GONE);

    }

    /**
     * Optional; when it is null, clicks on the view do nothing.
     */
    private OnClickCallBack callBack;

    public void setOnClickCallBack(OnClickCallBack callBack) {
        this.callBack = callBack;
    }

    public interface OnClickCallBack {
        void onClick(View v);
    }

}
