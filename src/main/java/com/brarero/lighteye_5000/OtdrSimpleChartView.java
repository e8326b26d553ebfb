/*
 * Draws events as markers along a horizontal strip. setPonitByProgress places one 22 dp marker per
 * percentage at that share of the usable width, labelling the first S and the last E.
 * setSelectByIndex moves the ivSelect pointer under a chosen marker. Marker taps, preEvent and
 * nextEvent all update the shared selectIndex, where -1 means none, and report it through
 * SelectCallBack. Sizes are read only after layout, and the last arrays are kept so a resize
 * redraws and reselects. Both callbacks are called without null checks, so set them before any tap
 * or step call.
 */
package com.brarero.lighteye_5000;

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

import com.brarero.otdr_5000.R;

import java.util.ArrayList;
import java.util.List;

public class OtdrSimpleChartView extends LinearLayout {

    private View rootView;
    /**
     * The RelativeLayout that hosts every marker; each use casts it to RelativeLayout.
     */
    private View view;
    private ImageView ivSelect;
    private List<View> viewList = new ArrayList<>();
    private Context context;
    /**
     * Usable width in pixels: the root width minus 22 dp (the marker size), so a marker at 100%
     * still fits inside the strip.
     */
    private int totalWidth;
    private int totalHeight;
    /**
     * The last percentages and types drawn, kept so onSizeChanged can redraw at the new width;
     * null means nothing is drawn.
     */
    private int[] progressArray;
    private int[] typeArray;
    /**
     * Index into viewList of the selected marker, or -1 for none.
     */
    private int selectIndex = -1;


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


    private void init(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.fho5000_view_otdr_simple_chart, null);
        addView(rootView);
        view = rootView.findViewById(R.id.rl_root);
        ivSelect = (ImageView) rootView.findViewById(R.id.iv_select);
        // Width and height are known only after layout, so they are read in a posted runnable;
        // until it runs, totalWidth is 0 and every marker lands at the left edge.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                int viewWidth = rootView.getWidth();
                int viewHeight = rootView.getHeight();
                totalWidth = viewWidth - dip2px(context, 22);
                totalHeight = viewHeight;

            }
        });
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posting lets the root finish its own resize before its size is read; stored data is then
        // redrawn and the previous selection restored.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                int viewWidth = rootView.getWidth();
                int viewHeight = rootView.getHeight();
                totalWidth = viewWidth - dip2px(context, 22);
                totalHeight = viewHeight;
                if (progressArray != null) {
                    setPonitByProgress(progressArray, typeArray);
                    setSelectByIndex(selectIndex);
                }
            }
        });
    }

    //清空所有点
    public void clearAllPoint() {
        // Removes every marker from the host and forgets the data and selection, so a later resize
        // redraws nothing.
        if (viewList.size() > 0) {
            for (View view1 : viewList) {
                ((RelativeLayout) view).removeView(view1);
            }
            viewList.clear();
        }
        progressArray = null;
        typeArray = null;
        selectIndex = -1;

    }

    public void setPonitByProgress(int[] array, int[] typeArray) {
        this.progressArray = array;
        this.typeArray = typeArray;
        // Drops a selection that would point past the new array.
        if (selectIndex >= array.length) {
            selectIndex = -1;
        }
        //先清除所有点
        if (viewList.size() > 0) {
            for (View view1 : viewList) {
                ((RelativeLayout) view).removeView(view1);
            }
            viewList.clear();
        }
        //对每个点进行初始化，首尾为文字点
        for (int i = 0; i < array.length; i++) {
            if (i == 0 || i == array.length - 1) {
                if (i == 0) {
                    addTextView(context, i, totalWidth * array[i] / 100 + dip2px(context, 0), typeArray[i], "S");
                } else {
                    addTextView(context, i, totalWidth * array[i] / 100 + dip2px(context, 0), typeArray[i], "E");
                }
            } else {
                addView(context, i, totalWidth * array[i] / 100 + dip2px(context, 0), typeArray[i]);
            }
        }

    }

    /**
     * Returning early on -1, with no data, or for an out-of-range index hides the pointer and
     * leaves selectIndex unchanged.
     */
    public void setSelectByIndex(int index) {
        if (index == -1) {
            ivSelect.setVisibility(View.INVISIBLE);
            return;
        } else {
            ivSelect.setVisibility(View.VISIBLE);
        }
        if (progressArray == null) {
            ivSelect.setVisibility(View.INVISIBLE);
            return;
        }
        if (index >= progressArray.length) {
            ivSelect.setVisibility(View.INVISIBLE);
            return;
        }
        selectIndex = index;

        RelativeLayout.LayoutParams selectPointParams = (RelativeLayout.LayoutParams) viewList.get(index).getLayoutParams();

        RelativeLayout.LayoutParams selectParams = (RelativeLayout.LayoutParams) ivSelect.getLayoutParams();
        // The pointer sits 3.5 dp right of the marker's left margin and 9 dp below the vertical
        // middle; this relies on viewList order matching the array indices.
        selectParams.setMargins(selectPointParams.leftMargin + dip2px(context, 3.5F), totalHeight / 2 + dip2px(context, 9), 0, 0);
        ivSelect.setLayoutParams(selectParams);
    }

    public void setSelectCallBack(SelectCallBack selectCallBack) {
        this.selectCallBack = selectCallBack;
    }

    public void setPointClickCallBack(PointClickCallBack pointClickCallBack) {
        this.pointClickCallBack = pointClickCallBack;
    }

    public void preEvent() {

        // Stepping back from no selection wraps to the last marker; from 0 it drops to -1, which
        // hides the pointer.
        if (selectIndex == -1) {
            //如果是初始位置点上一个，进入最后一个点
            selectIndex = viewList.size() - 1;
        } else if (selectIndex > -1 && selectIndex < viewList.size()) {
            selectIndex--;
        }

        setSelectByIndex(selectIndex);
        selectCallBack.selected(selectIndex);
    }

    /**
     * From the last marker this returns to -1, and from -1 it goes to 0. With no markers, size
     * minus 1 is -1, so the selection stays at -1.
     */
    public void nextEvent() {
        //如果不是点的更新状态，进入第一个光点
        if (selectIndex == viewList.size() - 1) {
            //如果是到达最后一个点，进入恢复状态
            selectIndex = -1;
        } else if (selectIndex >= -1 && selectIndex < viewList.size() - 1) {
            selectIndex++;
        }

        setSelectByIndex(selectIndex);
        selectCallBack.selected(selectIndex);


    }

    public void addTextView(Context context,
                            final int index,
                            float progress,
                            int type, String content) {
        TextView textView = new TextView(context);
        ((RelativeLayout) view).addView(textView);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        params.width = dip2px(context, 22);
        params.height = dip2px(context, 22);
        params.setMargins((int) progress, 0, 0, 0);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        textView.setLayoutParams(params);
        if (type == 0) {
            textView.setBackgroundResource(R.mipmap.fho5000_icon_point_w);
        } else {
            textView.setBackgroundResource(R.mipmap.fho5000_icon_point_w);
        }
        textView.setText(content);
        textView.setTextSize(14);
        textView.setGravity(Gravity.CENTER);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // A tap selects this marker and reports it to both callbacks.
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectByIndex(index);
                selectCallBack.selected(index);
                pointClickCallBack.click(index);
                selectIndex = index;
            }
        });
        viewList.add(textView);

    }

    public void addView(Context context,
                        final int index,
                        float progress,
                        int type) {
        ImageView imageView = new ImageView(context);
        imageView.setPadding(8, 8, 8, 8);
        ((RelativeLayout) view).addView(imageView);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        params.width = dip2px(context, 22);
        params.height = dip2px(context, 22);
        params.setMargins((int) progress, 0, 0, 0);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        imageView.setLayoutParams(params);
        // Type 0 gets the point_b icon; any other type gets point_r.
        if (type == 0) {
            imageView.setImageDrawable(getResources().getDrawable(R.mipmap.fho5000_icon_point_b));
        } else {
            imageView.setImageDrawable(getResources().getDrawable(R.mipmap.fho5000_icon_point_r));
        }
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectByIndex(index);
                selectCallBack.selected(index);
                pointClickCallBack.click(index);
                selectIndex = index;
            }
        });
        viewList.add(imageView);

    }

    /**
     * Rounds to the nearest pixel; for example, at density 2.75, 22 dp gives 60.5 + 0.5 = 61 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public interface SelectCallBack {
        void selected(int index);
    }

    private SelectCallBack selectCallBack;


    private PointClickCallBack pointClickCallBack;

    public interface PointClickCallBack {
        void click(int index);
    }
}
