/*
 * Unlike the library, which can hold labels of any type through a text provider, this stub takes
 * only plain strings and hands each label's text to the listeners as its data.
 */
package com.donkingliang.labels;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for com.donkingliang.labels' LabelsView (the library is not served here): a row of
 * text labels that wraps onto further rows. The layout gives the labels' look (labelBackground,
 * labelTextColor, labelTextSize, labelTextPadding*, wordMargin, lineMargin) and the selection
 * type (selectType NONE, SINGLE, SINGLE_IRREVOCABLY, MULTI with maxSelect, 0 for no limit); a
 * label shows its selection through its selected state. A tap asks the
 * {@link OnSelectChangeIntercept} before the selection changes, then tells the
 * {@link OnLabelClickListener}.
 */
public class LabelsView extends ViewGroup implements View.OnClickListener {
    private static final int NONE = 1;
    private static final int SINGLE_IRREVOCABLY = 3;
    private static final int MULTI = 4;

    private final Drawable labelBackground;
    private final ColorStateList labelTextColor;
    private final float labelTextSize;
    private final int[] labelPadding;
    private final int wordMargin;
    private final int lineMargin;
    private final int selectType;
    private final int maxSelect;
    private final List<String> labels = new ArrayList<>();
    private OnLabelClickListener clickListener;
    private OnSelectChangeIntercept intercept;

    /** Told of every tap on a label. */
    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }

    /** Asked before a tap changes a label's selection; returning true keeps it unchanged. */
    public interface OnSelectChangeIntercept {
        boolean onIntercept(TextView label, Object data, boolean oldSelect, boolean newSelect, int position);
    }

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LabelsView);
        labelBackground = a.getDrawable(R.styleable.LabelsView_labelBackground);
        labelTextColor = a.getColorStateList(R.styleable.LabelsView_labelTextColor);
        labelTextSize = a.getDimension(R.styleable.LabelsView_labelTextSize, 0);
        labelPadding = new int[] {
                a.getDimensionPixelSize(R.styleable.LabelsView_labelTextPaddingLeft, 0),
                a.getDimensionPixelSize(R.styleable.LabelsView_labelTextPaddingTop, 0),
                a.getDimensionPixelSize(R.styleable.LabelsView_labelTextPaddingRight, 0),
                a.getDimensionPixelSize(R.styleable.LabelsView_labelTextPaddingBottom, 0)};
        wordMargin = a.getDimensionPixelSize(R.styleable.LabelsView_wordMargin, 0);
        lineMargin = a.getDimensionPixelSize(R.styleable.LabelsView_lineMargin, 0);
        selectType = a.getInt(R.styleable.LabelsView_selectType, NONE);
        maxSelect = a.getInt(R.styleable.LabelsView_maxSelect, 0);
        a.recycle();
    }

    /** Shows these labels in place of the ones before; single-irrevocably selects the first. */
    public void setLabels(List<String> labels) {
        removeAllViews();
        this.labels.clear();
        this.labels.addAll(labels);
        for (String text : labels) {
            TextView label = new TextView(getContext());
            label.setText(text);
            label.setGravity(Gravity.CENTER);
            label.setPadding(labelPadding[0], labelPadding[1], labelPadding[2], labelPadding[3]);
            if (labelTextSize > 0) {
                label.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);
            }
            if (labelTextColor != null) {
                label.setTextColor(labelTextColor);
            }
            if (labelBackground != null) {
                label.setBackground(labelBackground.getConstantState().newDrawable(getResources()).mutate());
            }
            label.setOnClickListener(this);
            addView(label);
        }
        if (selectType == SINGLE_IRREVOCABLY && !labels.isEmpty()) {
            setSelects(0);
        }
    }

    /** Selects the labels at these positions and no others (only the first in the single types). */
    public void setSelects(int... positions) {
        if (selectType == NONE) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(false);
        }
        int count = 0;
        for (int position : positions) {
            if (position < 0 || position >= getChildCount()) {
                continue;
            }
            if (selectType != MULTI ? count == 1 : maxSelect > 0 && count == maxSelect) {
                break;
            }
            getChildAt(position).setSelected(true);
            count++;
        }
    }

    /** The positions of the selected labels, in order. */
    public List<Integer> getSelectLabels() {
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isSelected()) {
                positions.add(i);
            }
        }
        return positions;
    }

    /** The texts of the selected labels, in order. */
    public List<String> getSelectLabelDatas() {
        List<String> datas = new ArrayList<>();
        for (int position : getSelectLabels()) {
            datas.add(labels.get(position));
        }
        return datas;
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        clickListener = listener;
    }

    public void setOnSelectChangeIntercept(OnSelectChangeIntercept intercept) {
        this.intercept = intercept;
    }

    @Override
    public void onClick(View view) {
        TextView label = (TextView) view;
        int position = indexOfChild(label);
        boolean select = !label.isSelected();
        boolean allowed = selectType == MULTI
                ? !select || maxSelect <= 0 || getSelectLabels().size() < maxSelect
                : selectType != NONE && (select || selectType != SINGLE_IRREVOCABLY);
        if (allowed && (intercept == null
                || !intercept.onIntercept(label, labels.get(position), !select, select, position))) {
            if (select && selectType != MULTI) {
                setSelects();
            }
            label.setSelected(select);
        }
        if (clickListener != null) {
            clickListener.onLabelClick(label, labels.get(position), position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int[] size = arrange(width, false);
        setMeasuredDimension(resolveSize(size[0], widthMeasureSpec), resolveSize(size[1], heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        arrange(right - left, true);
    }

    /** Places the labels in rows that wrap at the width; gives the width and height used. */
    private int[] arrange(int width, boolean layout) {
        int end = width - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        int usedWidth = x;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > end) {
                x = getPaddingLeft();
                y += rowHeight + lineMargin;
                rowHeight = 0;
            }
            if (layout) {
                child.layout(x, y, x + w, y + h);
            }
            usedWidth = Math.max(usedWidth, x + w);
            x += w + wordMargin;
            rowHeight = Math.max(rowHeight, h);
        }
        return new int[] {usedWidth + getPaddingRight(), y + rowHeight + getPaddingBottom()};
    }
}
