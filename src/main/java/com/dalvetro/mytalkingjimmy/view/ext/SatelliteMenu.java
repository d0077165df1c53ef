/*
 * Lays out the menu in a FrameLayout: the main image is added first, so it is child 0, and the
 * items follow in the order of addItems. Tapping the main image toggles all items together, using
 * the first item's visibility as the state of the whole group. showItems places each item on a
 * quarter circle above and right of the corner, by setting margins from the degree provider's
 * angles. An item's tap hides the group and passes the item's index to the listener.
 */
package com.dalvetro.mytalkingjimmy.view.ext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * A main image in the bottom left corner; tapping it shows the items around it at the angles of
 * the degree provider, and tapping an item hides them again and tells the listener its index.
 */
public class SatelliteMenu extends FrameLayout {
	private ImageView mainImage;
	private ArrayList<ImageView> items = new ArrayList<ImageView>();
	private OnItemClickedListener itemClickedListener;
	private IDegreeProvider degreeProvider = new IDegreeProvider() {
		// Spreads the items evenly over the parent's angle, the first at 0 degrees.
		public float[] getDegrees(int num, float parentAngle) {
			float[] degrees = new float[num];
			for (int i = 0; i < num; i++) {
				// With 5 items over 90 degrees, the angles are 0, 22.5, 45, 67.5 and 90. A single
				// item gets 45, and zero items give an empty array.
				degrees[i] = num == 1 ? parentAngle / 2 : parentAngle * i / (num - 1);
			}
			return degrees;
		}
	};
	private int itemSize;

	public interface OnItemClickedListener {
		void onItemClicked(int index);
	}

	public SatelliteMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This is 48 dp in pixels, so it is 48 px at density 1 and 96 at density 2.
		itemSize = (int) (48 * getResources().getDisplayMetrics().density);
		mainImage = new ImageView(context);
		addView(mainImage, new LayoutParams(itemSize, itemSize, Gravity.BOTTOM | Gravity.LEFT));
		mainImage.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// With no items this passes true, and showItems then has nothing to place.
				showItems(items.isEmpty() || items.get(0).getVisibility() != View.VISIBLE);
			}
		});
	}

	public void setMainImage(int resource) {
		mainImage.setImageResource(resource);
	}

	public void setOnItemClickedListener(OnItemClickedListener listener) {
		itemClickedListener = listener;
	}

	public void addItems(int[] drawables) {
		for (int i = 0; i < drawables.length; i++) {
			// Taken from items.size(), so indices carry on across calls: a second call with two
			// drawables after five gives them indices 5 and 6.
			final int index = items.size();
			ImageView item = new ImageView(getContext());
			item.setImageResource(drawables[i]);
			item.setVisibility(View.GONE);
			item.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					showItems(false);
					if (itemClickedListener != null) {
						itemClickedListener.onItemClicked(index);
					}
				}
			});
			items.add(item);
			addView(item, new LayoutParams(itemSize, itemSize, Gravity.BOTTOM | Gravity.LEFT));
		}
	}

	private void showItems(boolean show) {
		float[] degrees = degreeProvider.getDegrees(items.size(), 90);
		// For example, an itemSize of 48 gives a radius of 120 px, and an item at 45 degrees gets
		// margins of 84 and 84, since 84.85 is truncated by the cast.
		float radius = itemSize * 2.5f;
		for (int i = 0; i < items.size(); i++) {
			ImageView item = items.get(i);
			LayoutParams params = (LayoutParams) item.getLayoutParams();
			// Cosine goes to the left margin and sine to the bottom margin, so 0 degrees lies
			// along the bottom edge and 90 degrees points straight up.
			params.leftMargin = (int) (radius * Math.cos(Math.toRadians(degrees[i])));
			params.bottomMargin = (int) (radius * Math.sin(Math.toRadians(degrees[i])));
			item.setLayoutParams(params);
			item.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}
}
