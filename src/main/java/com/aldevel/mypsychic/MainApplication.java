/*
 * Application entry point that first builds the Dagger application component, then sets up Hawk
 * storage, the image loader with its default configuration, the default Calligraphy font, and
 * OneSignal push with a handler for opened notifications. ChatActivity and DetailActivity read the
 * component through getApplicationComponent to build their own components during injection.
 */
package com.aldevel.mypsychic;

import android.app.Application;

import com.aldevel.mypsychic.infrastructures.ApplicationComponent;
import com.aldevel.mypsychic.infrastructures.ApplicationModule;
import com.aldevel.mypsychic.infrastructures.DaggerApplicationComponent;
import com.aldevel.mypsychic.utils.Constants;
import com.aldevel.mypsychic.utils.NotificationOpenedHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.onesignal.OneSignal;
import com.orhanobut.hawk.Hawk;

import org.androidannotations.annotations.EApplication;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * The manifest's application (through MainApplication_). Builds the application component and
 * sets up storage, image loading, fonts and push.
 */
@EApplication
public class MainApplication extends Application {

    /**
     * Set in onCreate and returned unchanged by getApplicationComponent; it is null before
     * onCreate has run.
     */
    private ApplicationComponent applicationComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        // Built before the libraries are set up, so the component exists before any activity
        // injects itself from it.
        applicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();

        Hawk.init(this).build();

        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/DINRoundOT.otf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new NotificationOpenedHandler())
                .init();
        // The OneSignal user id arrives later through this callback and is stored in a static
        // field, so Constants.ONESIGNAL_PLAYER_ID holds it only after the callback has run.
        OneSignal.idsAvailable((userId, registrationId) -> Constants.ONESIGNAL_PLAYER_ID = userId);
    }

    public ApplicationComponent getApplicationComponent() {
        return applicationComponent;
    }
}
