/*
 * A View that fills its bounds with one solid shape. changeShape steps to the next Shape and calls
 * invalidate, and onDraw picks both the colour and the drawing from the current Shape.
 */
package com.evdelin.kl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one solid shape at a time, each in its own colour: a circle, a rectangle or a triangle.
 */
public class ShapeLoadingView extends View {

    public enum Shape {
        SHAPE_CIRCLE, SHAPE_RECT, SHAPE_TRIANGLE
    }

    /**
     * Indexed by Shape ordinal, so it needs one colour per Shape, in enum order.
     */
    private static final int[] COLORS = {Color.parseColor("#E84E40"), Color.parseColor("#3F51B5"), Color.parseColor("#FFB300")};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Shape shape = Shape.SHAPE_CIRCLE;

    public ShapeLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Shape getShape() {
        return shape;
    }

    public void changeShape() {
        // Wraps round: from the triangle, ordinal 2 plus 1 is 3, and 3 mod 3 gives 0, the circle.
        shape = Shape.values()[(shape.ordinal() + 1) % Shape.values().length];
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        paint.setColor(COLORS[shape.ordinal()]);
        if (shape == Shape.SHAPE_CIRCLE) {
            // Using half the shorter side as the radius keeps the circle inside a non-square view.
            canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, paint);
        } else if (shape == Shape.SHAPE_RECT) {
            canvas.drawRect(0, 0, w, h, paint);
        } else {
            Path path = new Path();
            path.moveTo(w / 2f, 0);
            path.lineTo(w, h);
            path.lineTo(0, h);
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
