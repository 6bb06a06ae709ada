// Stand-in for androidx.percentlayout:percentlayout (not in the registry mirror): sizes and margins given as
// fractions of the parent are applied before measuring and restored after.
package androidx.percentlayout.widget;

import android.view.View;
import android.view.ViewGroup;

public class PercentLayoutHelper {
    private final ViewGroup host;

    public PercentLayoutHelper(ViewGroup host) {
        this.host = host;
    }

    public void adjustChildren(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec) - host.getPaddingLeft() - host.getPaddingRight();
        int height = View.MeasureSpec.getSize(heightMeasureSpec) - host.getPaddingTop() - host.getPaddingBottom();
        for (int i = 0; i < host.getChildCount(); i++) {
            ViewGroup.LayoutParams params = host.getChildAt(i).getLayoutParams();
            if (params instanceof PercentLayoutParams) {
                PercentLayoutInfo info = ((PercentLayoutParams) params).getPercentLayoutInfo();
                if (info != null) {
                    info.fillLayoutParams(params, width, height);
                }
            }
        }
    }

    public void restoreOriginalParams() {
        for (int i = 0; i < host.getChildCount(); i++) {
            ViewGroup.LayoutParams params = host.getChildAt(i).getLayoutParams();
            if (params instanceof PercentLayoutParams) {
                PercentLayoutInfo info = ((PercentLayoutParams) params).getPercentLayoutInfo();
                if (info != null) {
                    info.restoreLayoutParams(params);
                }
            }
        }
    }

    public interface PercentLayoutParams {
        PercentLayoutInfo getPercentLayoutInfo();
    }

    public static class PercentLayoutInfo {
        public float widthPercent = -1f;
        public float heightPercent = -1f;
        public float leftMarginPercent = -1f;
        public float topMarginPercent = -1f;
        public float rightMarginPercent = -1f;
        public float bottomMarginPercent = -1f;
        public float startMarginPercent = -1f;
        public float endMarginPercent = -1f;
        /**
         * The stub never reads aspectRatio. In the library, a non-negative ratio fills in
         * whichever of width or height has no percent from the other. Here a ratio alone leaves
         * the child's size unchanged.
         */
        public float aspectRatio;

        private int savedWidth;
        private int savedHeight;
        private final int[] savedMargins = new int[6];
        private boolean saved;

        void fillLayoutParams(ViewGroup.LayoutParams params, int widthHint, int heightHint) {
            savedWidth = params.width;
            savedHeight = params.height;
            if (widthPercent >= 0) {
                params.width = Math.round(widthHint * widthPercent);
            }
            if (heightPercent >= 0) {
                params.height = Math.round(heightHint * heightPercent);
            }
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                savedMargins[0] = margins.leftMargin;
                savedMargins[1] = margins.topMargin;
                savedMargins[2] = margins.rightMargin;
                savedMargins[3] = margins.bottomMargin;
                savedMargins[4] = margins.getMarginStart();
                savedMargins[5] = margins.getMarginEnd();
                if (leftMarginPercent >= 0) {
                    margins.leftMargin = Math.round(widthHint * leftMarginPercent);
                }
                if (topMarginPercent >= 0) {
                    margins.topMargin = Math.round(heightHint * topMarginPercent);
                }
                if (rightMarginPercent >= 0) {
                    margins.rightMargin = Math.round(widthHint * rightMarginPercent);
                }
                if (bottomMarginPercent >= 0) {
                    margins.bottomMargin = Math.round(heightHint * bottomMarginPercent);
                }
                if (startMarginPercent >= 0) {
                    margins.setMarginStart(Math.round(widthHint * startMarginPercent));
                }
                if (endMarginPercent >= 0) {
                    margins.setMarginEnd(Math.round(widthHint * endMarginPercent));
                }
            }
            saved = true;
        }

        void restoreLayoutParams(ViewGroup.LayoutParams params) {
            if (!saved) {
                return;
            }
            params.width = savedWidth;
            params.height = savedHeight;
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                margins.leftMargin = savedMargins[0];
                margins.topMargin = savedMargins[1];
                margins.rightMargin = savedMargins[2];
                margins.bottomMargin = savedMargins[3];
                margins.setMarginStart(savedMargins[4]);
                margins.setMarginEnd(savedMargins[5]);
            }
            saved = false;
        }
    }
}
