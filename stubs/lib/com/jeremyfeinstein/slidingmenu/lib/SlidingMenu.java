/*
 * Stand-in for the SlidingMenu library's menu view (the library is served by no registry we reach).
 * A small working replacement with only the members the app calls: the menu set by
 * setBehindContentView is shown beside the content by toggle() and hidden again by the next toggle().
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;

public class SlidingMenu extends LinearLayout {

	public static final int TOUCHMODE_MARGIN = 0;

	public interface CanvasTransformer {
		public void transformCanvas(Canvas canvas, float percentOpen);
	}

	private View mMenu;
	private View mContent;
	private int mBehindOffset;
	private CanvasTransformer mTransformer;

	public SlidingMenu(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public void setMenu(View menu) {
		mMenu = menu;
		menu.setVisibility(GONE);
		addView(menu, 0, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
	}

	public void setContent(View content) {
		if (mContent != null) {
			removeView(mContent);
		}
		mContent = content;
		addView(content, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
	}

	/** Width of the content that stays visible beside the open menu. */
	public void setBehindOffsetRes(int resID) {
		mBehindOffset = getContext().getResources().getDimensionPixelSize(resID);
	}

	public void setFadeDegree(float degree) {
	}

	public void setTouchModeAbove(int mode) {
	}

	public void setBehindScrollScale(float scale) {
	}

	public void setBehindCanvasTransformer(CanvasTransformer transformer) {
		mTransformer = transformer;
	}

	public void toggle() {
		boolean show = mMenu.getVisibility() != VISIBLE;
		mMenu.setVisibility(show ? VISIBLE : GONE);
		mContent.setLayoutParams(show ? new LayoutParams(mBehindOffset, LayoutParams.MATCH_PARENT)
				: new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		if (child != mMenu || mTransformer == null) {
			return super.drawChild(canvas, child, drawingTime);
		}
		canvas.save();
		mTransformer.transformCanvas(canvas, 1f);
		boolean result = super.drawChild(canvas, child, drawingTime);
		canvas.restore();
		return result;
	}
}
