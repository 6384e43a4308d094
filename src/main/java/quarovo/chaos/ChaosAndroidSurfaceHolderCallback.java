/*
 * Forwards surface size changes and surface destruction to native code; surfaceCreated is empty,
 * so native code first learns of a new surface through ChangeCallback, which Android calls at
 * least once after creation.
 */
package quarovo.chaos;

import android.view.SurfaceHolder;

class ChaosAndroidSurfaceHolderCallback implements SurfaceHolder.Callback
{
    long ChaosOpenGl;

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        ChangeCallback(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {}

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        DestroyCallback();
    }

    native void ChangeCallback(final int width, final int height);
    native void DestroyCallback();
}
