/*
 * The wheel's position is kept as currentItem plus scrollingOffset, a pixel shift applied to every
 * row. doScroll folds whole rows of that offset into currentItem, so the offset stays within about
 * one row. Drags call doScroll directly, while flings and settling reach it through the Scroller
 * in computeScroll, which uses lastScrollY to turn absolute positions into deltas. When a fling
 * ends, justify animates to a row boundary, and when that animation ends, finishScrolling zeroes
 * the offset.
 */
package com.sk.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Vertical picker wheel showing five adapter items with the current one between two lines. It
 * scrolls by drag and fling and then settles on the nearest item. Every change of the current
 * item is reported, as message 1000, to the parent handler.
 */
public class WheelView extends View {
	/**
	 * Sets only the measured height; onDraw draws as many rows as fit in the actual height, plus
	 * spares.
	 */
	private static final int VISIBLE_ITEMS = 5;
	/**
	 * sendEmptyMessage carries no index, so the receiver has to read getCurrentItem.
	 */
	private static final int MSG_CURRENT_ITEM_CHANGED = 1000;
	private static final int JUSTIFY_DURATION = 400;
	private static final int SELECTED_TEXT_COLOR = Color.parseColor("#333333");
	private static final int ITEM_TEXT_COLOR = Color.parseColor("#999999");

	private WheelAdapter adapter;
	private int currentItem = 0;
	private boolean isCyclic = false;
	private Handler parentHandler;

	private final TextPaint itemPaint;
	private final Paint linePaint;
	/**
	 * Text height plus 12dp; each row, the centre lines and all scroll arithmetic step in this
	 * unit.
	 */
	private final int itemHeight;
	/** From the row's centre to the text's baseline. */
	private final float baselineShift;

	private Scroller scroller;
	private final GestureDetector gestureDetector;
	private int lastScrollY;
	private int scrollingOffset;
	private boolean isFlinging;
	private boolean isJustifying;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		itemPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		itemPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				getResources().getDisplayMetrics()));
		itemPaint.setTextAlign(Paint.Align.CENTER);
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setColor(Color.parseColor("#CCCCCC"));
		linePaint.setStrokeWidth(Math.max(1f, density));
		Paint.FontMetrics fm = itemPaint.getFontMetrics();
		itemHeight = (int) Math.ceil(fm.descent - fm.ascent) + (int) (12 * density);
		// ascent is negative, so with ascent -40 and descent 10 the shift is 15, and the text then
		// spans the row centre minus 25 to plus 25.
		baselineShift = -(fm.ascent + fm.descent) / 2f;
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, gestureListener);
		// With long press off, holding still before dragging still lets onScroll move the wheel.
		gestureDetector.setIsLongpressEnabled(false);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		int count = getItemsCount();
		// Keeps currentItem inside a shorter adapter, or 0 for an empty one; this bypasses
		// changeCurrentItem, so no message is sent.
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		// Out-of-range indexes are ignored on a non-cyclic wheel and wrapped on a cyclic one: -1
		// with 10 items gives -1 from Java's %, plus 10, so 9.
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			index %= count;
			if (index < 0) {
				index += count;
			}
		}
		changeCurrentItem(index);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public String getCurrentItemValue() {
		return adapter == null ? null : adapter.getItem(currentItem);
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public void setInterpolator(Interpolator interpolator) {
		scroller.forceFinished(true);
		scroller = new Scroller(getContext(), interpolator);
	}

	public void setParenthandler(Handler handler) {
		parentHandler = handler;
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private void changeCurrentItem(int index) {
		// Setting the same index sends nothing, so the handler hears only real changes.
		if (index == currentItem) {
			return;
		}
		currentItem = index;
		if (parentHandler != null) {
			parentHandler.sendEmptyMessage(MSG_CURRENT_ITEM_CHANGED);
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxLength = adapter == null ? 0 : adapter.getMaximumLength();
		// The width allows for the longest item measured in widths of "0", with a minimum of two,
		// plus 16dp and padding.
		int desiredWidth = (int) Math.ceil(Math.max(maxLength, 2) * itemPaint.measureText("0"))
				+ (int) (16 * getResources().getDisplayMetrics().density)
				+ getPaddingLeft() + getPaddingRight();
		int desiredHeight = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(Math.max(desiredWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(desiredHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int left = getPaddingLeft();
		int right = getWidth() - getPaddingRight();
		int top = getPaddingTop();
		int bottom = getHeight() - getPaddingBottom();
		float centerX = (left + right) / 2f;
		float centerY = (top + bottom) / 2f;

		// The two lines lie half a row above and below the centre, framing the current row.
		canvas.drawLine(left, centerY - itemHeight / 2f, right, centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(left, centerY + itemHeight / 2f, right, centerY + itemHeight / 2f, linePaint);

		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		// Rows on each side: those that fit in half the height plus two spares, so rows sliding in
		// with the offset are drawn before they appear; the clip hides the rest.
		int half = (bottom - top) / itemHeight / 2 + 2;

		canvas.save();
		canvas.clipRect(left, top, right, bottom);
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (isCyclic) {
				index %= count;
				if (index < 0) {
					index += count;
				}
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			// A positive offset pushes every row down, which brings earlier items toward the
			// centre.
			float y = centerY + i * itemHeight + scrollingOffset;
			float distance = Math.abs(y - centerY) / itemHeight;
			// Rows within half a row of the centre get the dark colour. setAlpha follows setColor,
			// which would reset it; alpha falls by 0.3 per row down to 0.2, so two rows away gives
			// 0.4, that is 102.
			itemPaint.setColor(distance < 0.5f ? SELECTED_TEXT_COLOR : ITEM_TEXT_COLOR);
			itemPaint.setAlpha((int) (255 * Math.max(0.2f, 1f - distance * 0.3f)));
			canvas.drawText(text, centerX, y + baselineShift, itemPaint);
		}
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return super.onTouchEvent(event);
		}
		boolean handled = gestureDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		// An up or cancel that was not taken as a fling settles the wheel now; a fling settles
		// later, when onScrollerFinished sees isFlinging.
		if (!handled && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
			justify();
		}
		return true;
	}

	private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			// A touch stops any motion and clears both flags, keeping the current offset, so the
			// drag continues from where the wheel stood.
			scroller.forceFinished(true);
			isFlinging = false;
			isJustifying = false;
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if (getParent() != null) {
				// Once a drag starts, the parent may no longer take the touches, so an enclosing
				// scroll container cannot take over a vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			doScroll(Math.round(-distanceY));
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			int minY;
			int maxY;
			if (isCyclic) {
				// A cyclic wheel has practically no limit on how far a fling travels.
				minY = -Integer.MAX_VALUE / 2;
				maxY = Integer.MAX_VALUE / 2;
			} else {
				// Limits in pixels from the fling's start: down as far as item 0, up as far as the
				// last item. With item 3, offset 0, 60px rows and 10 items this gives maxY 180 and
				// minY -360.
				maxY = currentItem * itemHeight - scrollingOffset;
				minY = -((getItemsCount() - 1 - currentItem) * itemHeight + scrollingOffset);
			}
			// The scroller starts at 0 and computeScroll passes the change since lastScrollY to
			// doScroll, so this must be reset before each start.
			lastScrollY = 0;
			isFlinging = true;
			scroller.fling(0, 0, 0, (int) velocityY, 0, 0, minY, maxY);
			invalidate();
			return true;
		}
	};

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			int delta = y - lastScrollY;
			lastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			// When the motion ends, the end of a fling starts justify, and the end of a justify
			// clears the offset.
			if (scroller.isFinished()) {
				onScrollerFinished();
			} else {
				invalidate();
			}
		}
	}

	private void onScrollerFinished() {
		if (isFlinging) {
			isFlinging = false;
			justify();
		} else {
			finishScrolling();
		}
	}

	/**
	 * Moves the items by delta pixels (positive shows earlier items) and makes the item nearest the
	 * centre current. Past either end of a non-cyclic wheel only half an item of drag is allowed.
	 */
	private void doScroll(int delta) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		scrollingOffset += delta;
		// Integer division truncates toward zero, so only whole rows move into currentItem: with
		// 60px rows, offset 130 and item 5, steps is 2, the item becomes 3 and the offset 10.
		int steps = scrollingOffset / itemHeight;
		int pos = currentItem - steps;
		if (isCyclic) {
			pos %= count;
			if (pos < 0) {
				pos += count;
			}
		} else if (pos < 0) {
			// Past the first or last item, only the rows that exist come out of the offset; the
			// rest stays in it and is then capped.
			steps = currentItem;
			pos = 0;
		} else if (pos >= count) {
			steps = currentItem - (count - 1);
			pos = count - 1;
		}
		scrollingOffset -= steps * itemHeight;
		// The half-row cap applies to drags and flings only, not to justify's own movement.
		if (!isCyclic && !isJustifying) {
			int limit = itemHeight / 2;
			if (scrollingOffset > limit && pos == 0) {
				scrollingOffset = limit;
			} else if (scrollingOffset < -limit && pos == count - 1) {
				scrollingOffset = -limit;
			}
		}
		changeCurrentItem(pos);
		invalidate();
	}

	private void justify() {
		int count = getItemsCount();
		int offset = scrollingOffset;
		int delta;
		// More than half a row toward a neighbour that exists completes the step to it; otherwise
		// the wheel springs back. With 60px rows, offset 40 gives delta 20 and offset 20 gives
		// -20.
		if (offset > itemHeight / 2 && (isCyclic || currentItem > 0)) {
			delta = itemHeight - offset;
		} else if (offset < -itemHeight / 2 && (isCyclic || currentItem < count - 1)) {
			delta = -itemHeight - offset;
		} else {
			delta = -offset;
		}
		// With nothing to animate, the offset is cleared at once.
		if (count == 0 || delta == 0) {
			finishScrolling();
			return;
		}
		lastScrollY = 0;
		isJustifying = true;
		// The animation runs through computeScroll and doScroll like a fling, and isJustifying
		// marks it so that its end calls finishScrolling.
		scroller.startScroll(0, 0, 0, delta, JUSTIFY_DURATION);
		invalidate();
	}

	private void finishScrolling() {
		isJustifying = false;
		// Offset 0 is the resting state, where the current row sits exactly between the lines.
		scrollingOffset = 0;
		invalidate();
	}
}
