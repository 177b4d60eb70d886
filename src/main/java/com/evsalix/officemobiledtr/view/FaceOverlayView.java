/*
 * Draws a green outline around the first detected face over a camera preview, mapping the
 * detector's bounding box from preview image coordinates into view coordinates. Callers set the
 * preview size and lens with setPreviewSize, then pass each detection result to updateFaces, which
 * stores it and requests a redraw. onDraw scales and centres the box, narrows it, mirrors it for
 * the front lens and clamps it to the view.
 */
package com.evsalix.officemobiledtr.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.camera.core.CameraSelector;

import com.google.mlkit.vision.face.Face;

import java.util.List;

public class FaceOverlayView extends View {

    private Paint paint;
    private List<Face> faces;
    private int previewWidth;
    private int previewHeight;
    /**
     * The front lens is the default, so boxes are mirrored until setPreviewSize says otherwise.
     */
    private int lensFacing = CameraSelector.LENS_FACING_FRONT;
    /**
     * This is the fraction of the mapped width that is kept: a 200-pixel-wide box becomes 156,
     * with 22 trimmed from each side.
     */
    private float widthReductionFactor = 0.78f;

    public FaceOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.GREEN);
        paint.setStrokeWidth(6f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
    }

    public void updateFaces(List<Face> faces) {
        this.faces = faces;
        invalidate();
    }

    /**
     * This does not invalidate, so the change appears on the next updateFaces call.
     */
    public void setPreviewSize(int previewWidth, int previewHeight, int lensFacing) {
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        this.lensFacing = lensFacing;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A zero preview size would divide by zero when the scale is computed, so nothing is drawn
        // until setPreviewSize has run.
        if (faces == null || faces.isEmpty() || previewWidth == 0 || previewHeight == 0) {
            return;
        }

        final float viewWidth = getWidth();
        final float viewHeight = getHeight();

        // Only the first face is outlined, and any others are ignored.
        final Face face = faces.get(0);

        paint.setColor(Color.GREEN);

        ScaleInfo scaleInfo = calculateScaleInfo(viewWidth, viewHeight);
        RectF adjustedRect = transformFaceRect(face.getBoundingBox(), scaleInfo, viewWidth);

        // Clamping after mirroring keeps the outline inside the view when a face runs past an
        // edge.
        adjustedRect.left = Math.max(0, adjustedRect.left);
        adjustedRect.top = Math.max(0, adjustedRect.top);
        adjustedRect.right = Math.min(viewWidth, adjustedRect.right);
        adjustedRect.bottom = Math.min(viewHeight, adjustedRect.bottom);

        canvas.drawRect(adjustedRect, paint);
    }

    // The preview is rotated, so its height maps to the view's width and vice versa.
    private ScaleInfo calculateScaleInfo(float viewWidth, float viewHeight) {
        // For a 1080x1920 view and a 640x480 preview, the scale is min(2.25, 3) = 2.25, offsetX is
        // 0 and offsetY is (1920 - 1440) / 2 = 240, which centres the image vertically.
        float scale = Math.min(viewWidth / previewHeight, viewHeight / previewWidth);
        float offsetX = (viewWidth - previewHeight * scale) / 2f;
        float offsetY = (viewHeight - previewWidth * scale) / 2f;
        return new ScaleInfo(scale, scale, offsetX, offsetY);
    }

    private RectF transformFaceRect(Rect box, ScaleInfo scaleInfo, float viewWidth) {
        float left = scaleAndOffset(box.left, scaleInfo.scaleX, scaleInfo.offsetX);
        float top = scaleAndOffset(box.top, scaleInfo.scaleY, scaleInfo.offsetY);
        float right = scaleAndOffset(box.right, scaleInfo.scaleX, scaleInfo.offsetX);
        float bottom = scaleAndOffset(box.bottom, scaleInfo.scaleY, scaleInfo.offsetY);

        RectF adjustedRect = new RectF(left, top, right, bottom);

        float newWidth = adjustedRect.width() * widthReductionFactor;
        float extra = (adjustedRect.width() - newWidth) / 2f;
        adjustedRect.left += extra;
        adjustedRect.right -= extra;

        // Mirror horizontally for the front camera.
        if (lensFacing == CameraSelector.LENS_FACING_FRONT) {
            // Reflecting about the view width swaps the edges, so the new left comes from the old
            // right.
            float flippedLeft = viewWidth - adjustedRect.right;
            float flippedRight = viewWidth - adjustedRect.left;
            adjustedRect.left = flippedLeft;
            adjustedRect.right = flippedRight;
        }

        return adjustedRect;
    }

    private static float scaleAndOffset(int coordinate, float scale, float offset) {
        return coordinate * scale + offset;
    }

    /**
     * This holds the per-axis scale and centring offset that turn preview pixels into view pixels.
     */
    private static class ScaleInfo {
        final float scaleX;
        final float scaleY;
        final float offsetX;
        final float offsetY;

        ScaleInfo(float scaleX, float scaleY, float offsetX, float offsetY) {
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
        }
    }

}
