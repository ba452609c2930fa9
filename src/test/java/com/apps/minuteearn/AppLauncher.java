package com.apps.minuteearn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: Robolectric hosts the app. This resolves the manifest's MAIN/LAUNCHER
 * activity through the package manager, starts it against the API stand-in, runs the main looper
 * until the splash check has answered, and prints the screen it reached.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        Backend.start();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity splash = Backend.open(Class.forName(info.activityInfo.name).asSubclass(Activity.class), main);
        Intent next = shadowOf(splash).peekNextStartedActivity();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (next != null)
            System.out.println("Started " + info.activityInfo.name + "; it opened " + next.getComponent().getClassName());
        else if (dialog != null)
            System.out.println("Started " + info.activityInfo.name + "; it shows the dialog: "
                    + ((TextView) dialog.findViewById(android.R.id.message)).getText());
        else
            System.out.println("Started " + info.activityInfo.name + "; it is still showing");
    }
}
