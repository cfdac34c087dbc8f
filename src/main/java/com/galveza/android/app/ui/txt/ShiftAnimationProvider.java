/*
 * Draws one frame of a page-shift animation, where the current page bitmap is offset by the drag
 * distance along the animation's axis and the target page is drawn flush against its trailing
 * edge, so both pages slide together. A gray line marks the seam while it lies on screen.
 */
package com.galveza.android.app.ui.txt;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

class ShiftAnimationProvider extends SimpleAnimationProvider {
	private final Paint myPaint = new Paint();

	ShiftAnimationProvider(BitmapManager bitmapManager) {
		super(bitmapManager);
	}

	
	ShiftAnimationProvider(BitmapManager bitmapManager, Activity activity){
		super(bitmapManager, activity);
	}
	
	@Override
	protected void drawInternal(Canvas canvas) {
		myPaint.setColor(Color.rgb(127, 127, 127));
		if (myDirection.IsHorizontal) {
			// A positive dX puts the target page to the left of the current one, at dX - myWidth;
			// a negative one puts it to the right, at myWidth + dX. With myWidth 1000 and dX 300,
			// the target page is at -700 and the current page at 300, and the seam line is at x
			// 300.
			final int dX = myEndX - myStartX;
			canvas.drawBitmap(
					getBitmapTo(),
					dX > 0 ? dX - myWidth : myWidth + dX,
					0,
					myPaint);
			canvas.drawBitmap(
					getBitmapFrom(),
					dX,
					0,
					myPaint
			);
			// The line is drawn only while the seam is strictly inside the view, so no line shows
			// at dX 0 or at a full page shift.
			if (dX > 0 && dX < myWidth) {
				canvas.drawLine(dX, 0, dX, myHeight + 1, myPaint);
			} else if (dX < 0 && dX > -myWidth) {
				canvas.drawLine(myWidth + dX, 0, myWidth + dX, myHeight + 1, myPaint);
			}
		} else {
			final int dY = myEndY - myStartY;
			canvas.drawBitmap(
					getBitmapTo(),
					0,
					dY > 0 ? dY - myHeight : myHeight + dY,
					myPaint
			);
			canvas.drawBitmap(
					getBitmapFrom(),
					0,
					dY,
					myPaint
			);
			if (dY > 0 && dY < myHeight) {
				canvas.drawLine(0, dY, myWidth + 1, dY, myPaint);
			} else if (dY < 0 && dY > -myHeight) {
				canvas.drawLine(0, myHeight + dY, myWidth + 1, myHeight + dY, myPaint);
			}
		}
	}
}
