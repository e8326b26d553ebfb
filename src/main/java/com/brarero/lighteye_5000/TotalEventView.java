/*
 * Compound row that inflates a fixed layout and shows one summary line: state, wavelength,
 * distance, total loss and event count. Every constructor calls initView to inflate the layout and
 * look up the child views, and setData then fills their text. When a result is judged, setData
 * also colors the state and wavelength text and the backgrounds blue for pass or red for fail.
 */
package com.brarero.lighteye_5000;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarero.otdr_5000.R;

public class TotalEventView extends LinearLayout {

    /**
     * Kept for resource lookups in setData, which resolves colors and drawables through it.
     */
    private Context context;
    private TextView tv_state;
    private TextView tv_wavelength;
    private TextView tv_distance;
    private TextView tv_total_loss;
    private TextView tv_events;

    private LinearLayout ll_bg;

    public TotalEventView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public TotalEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public TotalEventView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    void initView() {
        // Inflating without a parent drops the layout parameters of the inflated root; addView
        // then attaches it to this LinearLayout with default parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.fho5000_item_total_event, null);
        tv_state = view.findViewById(R.id.tv_state);
        tv_distance = view.findViewById(R.id.tv_distance);
        tv_total_loss = view.findViewById(R.id.tv_total_loss);
        tv_events = view.findViewById(R.id.tv_events);
        tv_wavelength = view.findViewById(R.id.tv_wavelength);
        ll_bg = view.findViewById(R.id.ll_bg);
        addView(view);
    }

    /*
     * result=-1: no pass or failure is judged, only the data is shown.
     * otherwise a different color is displayed according to the result
     * (0 is pass, anything else is fail).
     * */

    public void setData(int result, String wavelength, String distance, String total_loss, String events) {
        // Only text changes here; colors and backgrounds from an earlier pass or fail call stay as
        // they were.
        if (result == -1) {
            tv_state.setText("");
            tv_wavelength.setText(wavelength);
            tv_distance.setText(distance);
            tv_total_loss.setText(total_loss);
            tv_events.setText(events);
        } else {
            // Any result other than -1 and 0, such as 2 or -5, takes the fail branch.
            if (result == 0) {
                tv_state.setText("PASS");
                tv_state.setTextColor(context.getResources().getColor(R.color.fho5000_blue_list));
                ll_bg.setBackground(context.getResources().getDrawable(R.drawable.fho5000_shape_blue_round));
                tv_wavelength.setTextColor(context.getResources().getColor(R.color.fho5000_blue_list));
                tv_distance.setBackground(context.getResources().getDrawable(R.drawable.fho5000_shape_blue_bg));
                tv_total_loss.setBackground(context.getResources().getDrawable(R.drawable.fho5000_shape_blue_bg));
                tv_events.setBackground(context.getResources().getDrawable(R.drawable.fho5000_shape_blue_bg));
            } else {
                tv_state.setText("FAIL");
                tv_state.setTextColor(context.getResources().getColor(R.color.fho5000_red_black));
                ll_bg.setBackground(context.getResources().getDrawable(R.drawable.fho5000_shape_red_round));
                tv_wavelength.setTextColor(context.getResources().getColor(R.color.fho5000_red_black));
                tv_distance.setBackground(context.getResources().getDrawable(R.drawable.fho5000_shape_red_bg));
                tv_total_loss.setBackground(context.getResources().getDrawable(R.drawable.fho5000_shape_red_bg));
                tv_events.setBackground(context.getResources().getDrawable(R.drawable.fho5000_shape_red_bg));
            }

            // Texts are written after styling in both judged cases, and the strings are shown as
            // given, with no formatting here.
            tv_wavelength.setText(wavelength);
            tv_distance.setText(distance);
            tv_total_loss.setText(total_loss);
            tv_events.setText(events);
        }
    }
}
