/*
 * A vertical drawer whose first child gets a DrawerClickListener and whose second child, the
 * content, is shown or hidden at once or by stepping its vertical scale. The expanded flag holds
 * the target state and is set before an animation starts. Each doAnimation call moves the scale
 * one step toward that state and schedules the next step as message 1000, until open() or close()
 * ends it.
 */
package com.dalvetix.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 抽屉控件: the first child is the handle, which toggles the second child, the content.
 */
public class MultiDirectionSlidingDrawer extends LinearLayout {
	/**
	 * 动画每步的展开比例及间隔
	 */
	private static final float ANIMATION_STEP = 0.25f;
	private static final int ANIMATION_FRAME_DELAY = 16;

	boolean locked = false;
	boolean expanded = false;

	private final DrawerHandler handler = new DrawerHandler(this);
	private View content;

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		getChildAt(0).setOnClickListener(new DrawerClickListener(this));
		content = getChildAt(1);
		// A top pivot makes the content unfold downward from the handle.
		content.setPivotY(0);
		content.setVisibility(GONE);
	}

	public boolean isOpened() {
		return expanded;
	}

	/**
	 * 立即打开
	 */
	public void open() {
		// Drops any queued step so a running animation cannot undo this state.
		handler.removeMessages(1000);
		content.setScaleY(1);
		content.setVisibility(VISIBLE);
		expanded = true;
	}

	/**
	 * 立即关闭
	 */
	public void close() {
		handler.removeMessages(1000);
		content.setVisibility(GONE);
		expanded = false;
	}

	public void animateOpen() {
		expanded = true;
		content.setScaleY(0);
		content.setVisibility(VISIBLE);
		handler.sendEmptyMessage(1000);
	}

	public void animateClose() {
		expanded = false;
		handler.sendEmptyMessage(1000);
	}

	/**
	 * 动画的一步: the content unfolds or folds by one step until it is fully open or closed.
	 */
	void doAnimation() {
		// Opening from 0 gives 0.25, 0.5 and 0.75, then 1.0 calls open().
		float scale = content.getScaleY() + (expanded ? ANIMATION_STEP : -ANIMATION_STEP);
		if (scale >= 1) {
			open();
		} else if (scale <= 0) {
			close();
		} else {
			content.setScaleY(scale);
			handler.sendEmptyMessageDelayed(1000, ANIMATION_FRAME_DELAY);
		}
	}
}
