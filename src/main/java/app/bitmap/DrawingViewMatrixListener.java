/*
 * Adapts MatrixHelper.MatrixListener callbacks to DrawingView: each new matrix goes, with the
 * stored view, to the static DrawingView.onMatrixChanged.
 */
package app.bitmap;

import android.graphics.Matrix;

import yo.valdero.core.DrawingView;

import yo.valdero.core.MatrixHelper;

public final class DrawingViewMatrixListener implements MatrixHelper.MatrixListener {

    public final DrawingView view;

    public DrawingViewMatrixListener(DrawingView view) {
        this.view = view;
    }

    @Override
    public final void onMatrixChanged(Matrix matrix) {
        DrawingView.onMatrixChanged(view, matrix);
    }
}
