/*
 * A compound row view that inflates a layout with a state label and wavelength, distance,
 * total-loss and event text views, then fills them from setData. Each constructor stores the
 * context and calls initView, which must run before setData because setData writes to the child
 * views found there. setData picks blue pass styling, red fail styling or no styling from one
 * integer state code, then writes the four strings.
 */
package com.brarero.lighteye;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TotalEventView extends LinearLayout {

    /**
     * Kept so setData can fetch colours and drawables from the same resources the layout was
     * inflated with.
     */
    private Context context;

    private TextView tv_state;
    private TextView tv_distance;
    private TextView tv_total_loss;
    private TextView tv_events;
    private TextView tv_wavelength;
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

    /**
     * Inflates with a null parent, so the inflated root's layout parameters are not applied, then
     * adds it as a child of this LinearLayout; every view field stays null until this has run.
     */
    void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.item_total_event, null);
        tv_state = view.findViewById(R.id.tv_state);
        tv_distance = view.findViewById(R.id.tv_distance);
        tv_total_loss = view.findViewById(R.id.tv_total_loss);
        tv_events = view.findViewById(R.id.tv_events);
        tv_wavelength = view.findViewById(R.id.tv_wavelength);
        ll_bg = view.findViewById(R.id.ll_bg);
        addView(view);
    }

    /**
     * State -1 blanks the label and only sets text, so colours and backgrounds applied by an
     * earlier call remain; 0 shows PASS in blue; any other value, such as 1 or -2, shows FAIL in
     * red.
     */
    public void setData(int state, String wavelength, String distance, String totalLoss, String events) {
        if (state == -1) {
            tv_state.setText("");
            tv_wavelength.setText(wavelength);
            tv_distance.setText(distance);
            tv_total_loss.setText(totalLoss);
            tv_events.setText(events);
        } else if (state == 0) {
            tv_state.setText("PASS");
            tv_state.setTextColor(context.getResources().getColor(R.color.blue_list));
            ll_bg.setBackground(context.getResources().getDrawable(R.drawable.shape_blue_round));
            tv_wavelength.setTextColor(context.getResources().getColor(R.color.blue_list));

            tv_distance.setBackground(context.getResources().getDrawable(R.drawable.shape_blue_bg));
            tv_total_loss.setBackground(context.getResources().getDrawable(R.drawable.shape_blue_bg));
            tv_events.setBackground(context.getResources().getDrawable(R.drawable.shape_blue_bg));

            tv_wavelength.setText(wavelength);
            tv_distance.setText(distance);
            tv_total_loss.setText(totalLoss);
            tv_events.setText(events);
        } else {
            tv_state.setText("FAIL");
            tv_state.setTextColor(context.getResources().getColor(R.color.red_black));
            ll_bg.setBackground(context.getResources().getDrawable(R.drawable.shape_red_round));
            tv_wavelength.setTextColor(context.getResources().getColor(R.color.red_black));

            tv_distance.setBackground(context.getResources().getDrawable(R.drawable.shape_red_bg));
            tv_total_loss.setBackground(context.getResources().getDrawable(R.drawable.shape_red_bg));
            tv_events.setBackground(context.getResources().getDrawable(R.drawable.shape_red_bg));

            tv_wavelength.setText(wavelength);
            tv_distance.setText(distance);
            tv_total_loss.setText(totalLoss);
            tv_events.setText(events);
        }


    }

}
