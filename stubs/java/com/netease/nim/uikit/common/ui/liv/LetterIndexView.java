// Stand-in for the NetEase NIM UI kit (not served by any registry): a column of index letters that reports the letter under the finger.
package com.netease.nim.uikit.common.ui.liv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class LetterIndexView extends View {
	private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
	private static final int TEXT_COLOR = 0xFF666666;
	private static final int TEXT_SIZE_SP = 12;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnTouchingLetterChangedListener listener;
	private int hit = -1;

	public interface OnTouchingLetterChangedListener {
		void onHit(String letter);

		void onCancel();
	}

	public LetterIndexView(Context context) {
		super(context);
		init();
	}

	public LetterIndexView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LetterIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		paint.setColor(TEXT_COLOR);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TEXT_SIZE_SP * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cell = (float) getHeight() / LETTERS.length;
		float x = getWidth() / 2f;
		float baseline = (cell - paint.ascent() - paint.descent()) / 2f;
		for (int i = 0; i < LETTERS.length; i++) {
			canvas.drawText(LETTERS[i], x, i * cell + baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			int index = (int) (event.getY() / getHeight() * LETTERS.length);
			index = Math.max(0, Math.min(LETTERS.length - 1, index));
			if (index != hit) {
				hit = index;
				if (listener != null) {
					listener.onHit(LETTERS[index]);
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			hit = -1;
			if (listener != null) {
				listener.onCancel();
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
