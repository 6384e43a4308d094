/*
 * SurfaceView that hands every touch event to the native TouchCallback and returns its result as
 * is, so native code decides whether each event is consumed.
 */
package quarovo.chaos;

import android.content.Context;
import android.view.MotionEvent;
import android.view.SurfaceView;

class ChaosAndroidSurfaceView extends SurfaceView
{
    long ChaosOpenGl;

    public ChaosAndroidSurfaceView(Context context)
    {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return TouchCallback(event);
    }

    native boolean TouchCallback(final MotionEvent event);
}
