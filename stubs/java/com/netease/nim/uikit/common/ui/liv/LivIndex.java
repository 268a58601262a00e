// Stand-in for the NetEase NIM UI kit (not served by any registry): ties a letter index to a list: touching a letter scrolls the list to it.
package com.netease.nim.uikit.common.ui.liv;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

public class LivIndex {
	private final TextView letterHit;
	private final ImageView letterBack;

	/**
	 * indexes maps a letter to its list position. It is read at each touch, so the owner may
	 * refill it in place.
	 */
	public LivIndex(ListView listView, LetterIndexView letterIndexView, TextView letterHit, ImageView letterBack,
			Map<String, Integer> indexes) {
		this.letterHit = letterHit;
		this.letterBack = letterBack;
		letterIndexView.setOnTouchingLetterChangedListener(new LetterIndexView.OnTouchingLetterChangedListener() {
			@Override
			public void onHit(String letter) {
				showHit(letter);
				Integer position = indexes.get(letter);
				if (position == null) {
					return;
				}
				int row = position + listView.getHeaderViewsCount();
				if (row >= 0 && row < listView.getCount()) {
					listView.setSelectionFromTop(row, 0);
				}
			}

			@Override
			public void onCancel() {
				hideHit();
			}
		});
	}

	private void showHit(String letter) {
		if (letterHit != null) {
			letterHit.setText(letter);
			letterHit.setVisibility(View.VISIBLE);
		}
		if (letterBack != null) {
			letterBack.setVisibility(View.VISIBLE);
		}
	}

	private void hideHit() {
		if (letterHit != null) {
			letterHit.setVisibility(View.INVISIBLE);
		}
		if (letterBack != null) {
			letterBack.setVisibility(View.INVISIBLE);
		}
	}
}
