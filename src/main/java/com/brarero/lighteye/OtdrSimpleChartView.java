/*
 * Draws a horizontal strip of event markers inside a RelativeLayout and places each one at a
 * percentage of the usable width. A selection image is moved beneath the chosen marker. Width is
 * measured only after layout, through post. onSizeChanged re-places the stored markers and
 * selection at the new size. The first and last entries become "S" and "E" text badges, and the
 * middle ones become images chosen by type. Selection changes through marker taps or
 * preEvent/nextEvent stepping, with -1 meaning none, and each change is reported through the
 * callbacks.
 */
package com.brarero.lighteye;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class OtdrSimpleChartView extends LinearLayout {
    private View rootView;
    /**
     * The rl_root RelativeLayout that markers are added to; the casts in this class rely on it
     * being a RelativeLayout.
     */
    private View view;
    private Context context;
    /**
     * Markers in the same order as progressArray, so list index i is the event index passed to
     * setSelectByIndex and to the callbacks.
     */
    private List<View> viewList = new ArrayList<>();
    /**
     * Percent positions from 0 to 100 along totalWidth; kept so markers can be placed again when
     * the size changes.
     */
    private int[] progressArray;
    private int[] typeArray;
    private ImageView ivSelect;
    /**
     * -1 means no marker is selected.
     */
    private int selectIndex = -1;
    /**
     * Root width minus the 22dp marker width, so a marker at 100% ends at the right edge instead
     * of overflowing it.
     */
    private int totalWidth;
    private int totalHeight;
    private SelectCallBack selectCallBack;
    private PointClickCallBack pointClickCallBack;

    public interface SelectCallBack {
        void selected(int position);
    }

    public interface PointClickCallBack {
        void click(int position);
    }


    public OtdrSimpleChartView(Context context) {
        super(context);
        init(context);
    }

    public OtdrSimpleChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OtdrSimpleChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_otdr_simple_chart, null);
        addView(rootView);

        view = rootView.findViewById(R.id.rl_root);

        ivSelect = (ImageView) rootView.findViewById(R.id.iv_select);
        // Runs after the first layout pass, when getWidth returns the real size; until then
        // totalWidth is 0 and every marker would be placed at x = 0.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                int width = rootView.getWidth();
                int height = rootView.getHeight();
                totalWidth = width - dip2px(context, 22);
                totalHeight = height;
            }
        });
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted so the root has its new size; markers and the selection are rebuilt from the
        // stored arrays only if data has been set.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                int width = rootView.getWidth();
                int height = rootView.getHeight();
                totalWidth = width - dip2px(context, 22);
                totalHeight = height;
                if (progressArray != null) {
                    setPonitByProgress(progressArray, typeArray);
                    setSelectByIndex(selectIndex);
                }
            }
        });
    }

    /**
     * Also drops the stored arrays and selection, so a later size change does not redraw the old
     * markers.
     */
    public void clearAllPoint() {
        if (viewList.size() > 0) {
            for (View v : viewList) {
                ((RelativeLayout) view).removeView(v);
            }
            viewList.clear();
        }
        progressArray = null;
        typeArray = null;
        selectIndex = -1;
    }

    /**
     * type must be at least as long as progress, because type[i] is read for every index.
     */
    public void setPonitByProgress(int[] progress, int[] type) {
        progressArray = progress;
        typeArray = type;
        // Keeps the selection only if its index still exists in the new data.
        if (selectIndex >= progress.length) {
            selectIndex = -1;
            ivSelect.setVisibility(View.INVISIBLE);
        }
        if (viewList.size() > 0) {
            for (View v : viewList) {
                ((RelativeLayout) view).removeView(v);
            }
            viewList.clear();
        }
        // x = totalWidth * progress / 100 in integer arithmetic, multiplied first to keep
        // precision; with totalWidth 600 and progress 25 the left margin is 150 px.
        for (int i = 0; i < progress.length; i++) {
            // The first entry gets "S" and the last gets "E"; with a single entry, the i == 0
            // check wins and it is labeled "S".
            if (i != 0 && i != progress.length - 1)
                addView(context, i, dip2px(context, 0) + totalWidth * progress[i] / 100, type[i]);
            else {
                if (i == 0)
                    addTextView(context, i, dip2px(context, 0) + totalWidth * progress[i] / 100, type[i], "S");
                else
                    addTextView(context, i, dip2px(context, 0) + totalWidth * progress[i] / 100, type[i], "E");
            }
        }
    }

    /**
     * -1 hides the selector but does not overwrite selectIndex here; callers such as preEvent have
     * already set it.
     */
    public void setSelectByIndex(int index) {
        if (index == -1) {
            ivSelect.setVisibility(View.INVISIBLE);
            return;
        }
        ivSelect.setVisibility(View.VISIBLE);
        if (progressArray == null) {
            ivSelect.setVisibility(View.INVISIBLE);
            return;
        }
        if (index >= progressArray.length) {
            ivSelect.setVisibility(View.INVISIBLE);
            return;
        }
        // selectIndex is stored only after the index has passed the checks, so invalid requests
        // leave it unchanged.
        selectIndex = index;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewList.get(index).getLayoutParams();
        RelativeLayout.LayoutParams selectParams = (RelativeLayout.LayoutParams) ivSelect.getLayoutParams();
        // The selector's x is the marker's left margin plus 3.5dp, and its y is half the view
        // height plus 9dp, just below the center line where the markers sit.
        selectParams.setMargins(params.leftMargin + dip2px(context, 3.5f), totalHeight / 2 + dip2px(context, 9), 0, 0);
        ivSelect.setLayoutParams(selectParams);
    }

    public void setSelectCallBack(SelectCallBack callBack) {
        selectCallBack = callBack;
    }

    public void setPointClickCallBack(PointClickCallBack callBack) {
        pointClickCallBack = callBack;
    }

    /**
     * Steps backward in a cycle that includes "none": -1 goes to the last marker, and index 0 goes
     * to -1. selectCallBack must be set, and it receives -1 as well.
     */
    public void preEvent() {
        if (selectIndex == -1) {
            selectIndex = viewList.size() - 1;
        } else if (selectIndex > -1 && selectIndex < viewList.size()) {
            selectIndex --;
        }
        setSelectByIndex(selectIndex);
        selectCallBack.selected(selectIndex);

    }

    /**
     * Steps forward in the same cycle: -1 goes to 0, and the last marker goes back to -1. With no
     * markers, size - 1 is -1, so the selection stays at -1.
     */
    public void nextEvent() {
        if (selectIndex == viewList.size() - 1) {
            selectIndex = -1;
        } else if (selectIndex >= -1 && selectIndex < viewList.size() - 1) {
            selectIndex ++;
        }
        setSelectByIndex(selectIndex);
        selectCallBack.selected(selectIndex);
    }

    /**
     * Adds the marker to the inner RelativeLayout rather than to this LinearLayout. A tap selects
     * it and notifies both callbacks, so both must be set before the user can tap.
     */
    public void addTextView(Context context, final int index, float x, int type, String name) {
        TextView ponit = new TextView(context);
        ((RelativeLayout) view).addView(ponit);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ponit.getLayoutParams();
        // The 22dp size matches the 22dp subtracted from the width when totalWidth is computed.
        lp.width = dip2px(context, 22);
        lp.height = dip2px(context, 22);
        lp.setMargins((int) x, 0, 0, 0);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        ponit.setLayoutParams(lp);
        if (type == 0) {
            ponit.setBackgroundResource(R.mipmap.icon_point_w);
        } else {
            ponit.setBackgroundResource(R.mipmap.icon_point_w);
        }
        ponit.setText(name);
        ponit.setTextSize(14);
        ponit.setGravity(Gravity.CENTER);
        ponit.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        ponit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectByIndex(index);
                selectCallBack.selected(index);
                pointClickCallBack.click(index);
                selectIndex = index;
            }
        });
        viewList.add(ponit);
    }


    /**
     * Overloads addView by signature, and the marker goes into the inner RelativeLayout. Type 0
     * uses the icon_point_b image and any other type uses icon_point_r.
     */
    public void addView(Context context, final int index, float x, int type) {
        ImageView ponit = new ImageView(context);
        // Padding is in raw pixels, not dp, so it shrinks the icon by the same pixel amount on
        // every screen density.
        ponit.setPadding(8, 8, 8, 8);
        ((RelativeLayout) view).addView(ponit);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ponit.getLayoutParams();
        lp.width = dip2px(context, 22);
        lp.height = dip2px(context, 22);
        lp.setMargins((int) x, 0, 0, 0);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        ponit.setLayoutParams(lp);
        if (type == 0) {
            ponit.setImageDrawable(getResources().getDrawable(R.mipmap.icon_point_b));
        } else {
            ponit.setImageDrawable(getResources().getDrawable(R.mipmap.icon_point_r));
        }
        ponit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectByIndex(index);
                selectCallBack.selected(index);
                pointClickCallBack.click(index);
                selectIndex = index;
            }
        });
        viewList.add(ponit);
    }


    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; for example, 3.5dp at density
     * 3.0 gives 10.5 + 0.5 = 11 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
