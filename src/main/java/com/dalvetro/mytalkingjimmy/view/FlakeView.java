package com.dalvetro.mytalkingjimmy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.Random;

/**
 * Coins that fall from the top and start again at the top, redrawn frame after frame while the
 * view is attached.
 */
public class FlakeView extends View {
	private ArrayList<float[]> flakes = new ArrayList<float[]>(); // x, y as parts of the view, speed
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Random random = new Random();

	public FlakeView(Context context) {
		super(context);
		paint.setColor(0xFFFFC107);
	}

	public void addFlakes(int quantity) {
		for (int i = 0; i < quantity; i++) {
			// Speed is 0.005 to 0.02 of the height per frame, so a coin takes 50 to 200 frames to
			// fall.
			flakes.add(new float[] { random.nextFloat(), random.nextFloat(), 0.005f + random.nextFloat() * 0.015f });
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// One fortieth of the width, e.g. 20 px on an 800 px view.
		float radius = getWidth() / 40f;
		for (float[] flake : flakes) {
			flake[1] += flake[2];
			// Past the bottom it starts again at the top, keeping its x.
			if (flake[1] > 1) {
				flake[1] = 0;
			}
			canvas.drawCircle(flake[0] * getWidth(), flake[1] * getHeight(), radius, paint);
		}
		// Asks for the next frame, so the coins keep moving as long as the view is drawn.
		postInvalidateOnAnimation();
	}
}
