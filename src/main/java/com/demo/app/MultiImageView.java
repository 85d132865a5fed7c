/*
 * Lays out up to nine images in a three-column grid of square cells with a gap of 4 density-scaled
 * pixels between them. setList rebuilds the child ImageViews and loads each url with Glide.
 * onMeasure sizes every cell from the given width and takes the height from the row count, and
 * onLayout places the children row by row with the same cell size. A click reports the child's
 * index to the listener, which can be set before or after setList.
 */
package com.demo.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * A moment's images: up to nine, three a row, as square cells.
 */
public class MultiImageView extends ViewGroup {
    private static final int MAX = 9;
    private static final int COLUMNS = 3;

    private OnItemClickListener onItemClickListener;
    private final int gap;

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (4 * getResources().getDisplayMetrics().density);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setList(List<String> urls) {
        removeAllViews();
        // Urls past the ninth are ignored, so the reported positions stay between 0 and 8.
        for (int i = 0; i < Math.min(MAX, urls.size()); i++) {
            final int index = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, index);
                    }
                }
            });
            addView(imageView);
            Glide.with(getContext()).load(urls.get(i)).into(imageView);
        }
    }

    private int cellSize(int width) {
        // The width minus the two gaps, split three ways: at 1080px wide and density 3, the gap is
        // 12 and each cell is (1080 - 24) / 3 = 352.
        return (width - gap * (COLUMNS - 1)) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        // Rounds up: four images need (4 + 2) / 3 = 2 rows.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // With no children the height is zero. Otherwise it is the rows plus the gaps between
        // them, e.g. 2 rows of 352 with a gap of 12 give 716.
        setMeasuredDimension(width, rows == 0 ? 0 : rows * cell + (rows - 1) * gap);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(getMeasuredWidth());
        for (int i = 0; i < getChildCount(); i++) {
            int left = (i % COLUMNS) * (cell + gap);
            int top = (i / COLUMNS) * (cell + gap);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
