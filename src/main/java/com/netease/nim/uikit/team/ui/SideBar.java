/*
 * Draws the letters as a column of equal cells centred in the view and maps each touch's y back to
 * a cell. Cell height and top are recomputed from the view height on every draw and touch, so
 * drawing and hit-testing agree. A press or drag highlights a cell and scrolls the list; lifting
 * clears the highlight.
 */
package com.netease.nim.uikit.team.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;

import com.sk.common.SKEmployee;

import java.util.ArrayList;
import java.util.List;

/**
 * Column of index letters beside a contact list. Touching a letter scrolls the list next to it
 * (the first AbsListView among the bar's siblings) to the first employee under that letter.
 */
public class SideBar extends View {
	private static final String[] DEFAULT_LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
	private static final int TEXT_COLOR = 0xFF666666;
	private static final int HIT_COLOR = 0xFF000000;
	private static final int TOUCH_BACKGROUND = 0x33000000;
	private static final int TEXT_SIZE_SP = 12;
	private static final int MAX_CELL_DP = 22;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<String> letters = new ArrayList<String>();
	private int hit = -1;

	public SideBar(Context context) {
		super(context);
		init();
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		paint.setTextAlign(Paint.Align.CENTER);
		// The size is in sp, so it follows the font scale: 12 sp at a scaledDensity of 2 is 24 px.
		paint.setTextSize(TEXT_SIZE_SP * getResources().getDisplayMetrics().scaledDensity);
		setLetter(null);
	}

	/**
	 * Shows each distinct letter once, in the order given (callers pass one letter per contact,
	 * sorted). An empty or null list shows A to Z and #.
	 */
	public void setLetter(List<String> list) {
		letters.clear();
		if (list != null) {
			for (String letter : list) {
				// Nulls, empty strings and repeats are skipped, so A, A, B, null gives A and B.
				if (letter != null && letter.length() > 0 && !letters.contains(letter)) {
					letters.add(letter);
				}
			}
		}
		if (letters.isEmpty()) {
			for (String letter : DEFAULT_LETTERS) {
				letters.add(letter);
			}
		}
		// The old highlight index may not exist in the new list.
		hit = -1;
		invalidate();
	}

	private float cellHeight() {
		float max = MAX_CELL_DP * getResources().getDisplayMetrics().density;
		// Cells are at most 22 dp; a short view shrinks them so every letter fits. Height 540 px,
		// 27 letters, density 2 gives min(44, 20) = 20 px.
		return Math.min(max, (float) getHeight() / letters.size());
	}

	private float top() {
		// Centres the column: height 1400 px with 44 px cells and 27 letters gives (1400 - 1188) /
		// 2 = 106.
		return (getHeight() - cellHeight() * letters.size()) / 2f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cell = cellHeight();
		float top = top();
		float x = getWidth() / 2f;
		if (hit >= 0) {
			canvas.drawColor(TOUCH_BACKGROUND);
		}
		// Baseline offset that centres the glyphs in a cell; ascent is negative, so subtracting it
		// adds the height above the baseline.
		float baseline = (cell - paint.ascent() - paint.descent()) / 2f;
		for (int i = 0; i < letters.size(); i++) {
			paint.setColor(i == hit ? HIT_COLOR : TEXT_COLOR);
			paint.setFakeBoldText(i == hit);
			canvas.drawText(letters.get(i), x, top + i * cell + baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			int index = (int) ((event.getY() - top()) / cellHeight());
			// Touches outside the column clamp to the first or last letter: y = 50 with top 106
			// and cell 44 gives (int) -1.27 = -1, clamped to 0.
			index = Math.max(0, Math.min(letters.size() - 1, index));
			// A drag inside one cell does not rescan the list on each move event.
			if (index != hit) {
				hit = index;
				scrollListTo(letters.get(index));
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			hit = -1;
			invalidate();
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	private void scrollListTo(String letter) {
		AbsListView list = findList();
		if (list == null) {
			return;
		}
		// Selects the first employee row with this letter; with no match the list stays put.
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof SKEmployee && letter.equals(((SKEmployee) item).getFirstLetter())) {
				list.setSelection(i);
				return;
			}
		}
	}

	private AbsListView findList() {
		ViewParent parent = getParent();
		if (!(parent instanceof ViewGroup)) {
			return null;
		}
		ViewGroup group = (ViewGroup) parent;
		// Only the parent's direct children are searched, and the first list wins.
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof AbsListView) {
				return (AbsListView) child;
			}
		}
		return null;
	}
}
