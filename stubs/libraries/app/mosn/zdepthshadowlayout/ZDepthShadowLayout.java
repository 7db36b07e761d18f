// Stand-in for app.mosn:zdepthshadowlayout (ZDepthShadowLayout), which no registry serves. The
// library draws a material z-depth shadow around its child; here the child is laid out as in a
// FrameLayout, without the shadow.
package app.mosn.zdepthshadowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The library's own layout attributes are not read; the attributes only reach FrameLayout.
 */
public class ZDepthShadowLayout extends FrameLayout {
    public ZDepthShadowLayout(Context context) {
        super(context);
    }

    public ZDepthShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZDepthShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
