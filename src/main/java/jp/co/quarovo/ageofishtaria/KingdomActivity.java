/*
 * Runs the app as an activity that forwards its lifecycle events, back presses and activity
 * results to native methods in the "Kingdom" library, which onCreate loads before the first native
 * call. During onCreate it also asks for the notification permission on Android 13 and later if it
 * is not yet granted.
 */
package jp.co.quarovo.ageofishtaria;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class KingdomActivity extends Activity
{
    long Kingdom;
    long AdfullyMovieReward;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultCallback(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed()
    {
        // Super is not called, so the platform's default back handling does not run and the native
        // side alone decides what a back press does.
        BackCallback();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Loading must come before CreateCallback, because calling a native method before its
        // library is linked throws UnsatisfiedLinkError.
        System.loadLibrary("Kingdom");
        CreateCallback();
        requestNotificationPermission();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        DestroyCallback();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        PauseCallback();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        ResumeCallback();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 matches the request made in requestNotificationPermission; the length check
        // guards against an empty result array when the request is interrupted.
        if (requestCode == 1 && grantResults.length > 0) {
            int grantResult = grantResults[0];
        }
    }

    private void requestNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions skip the
        // request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
            }
        }
    }

    native void ActivityResultCallback(final int requestCode, final int resultCode, final Intent data);
    native void BackCallback();
    native void CreateCallback();
    native void DestroyCallback();
    native void PauseCallback();
    native void ResumeCallback();
}
