/*
 * Application subclass that adds nothing beyond the platform's default start-up.
 */
package jp.co.quarovo.ageofishtaria;

import android.app.Application;

public class KingdomApplication extends Application
{
    @Override
    public void onCreate()
    {
        super.onCreate();
    }
}
