/*
 * Drives the app from its splash screen to the home feed against the stub server and prints what
 * the screens show. The splash activity is launched and waited on until it finishes, then the
 * activity it started is launched; if that is the guide, the guide is paged to its end, its
 * visible enter button is clicked and the next screen launched. It then waits until the first
 * shown RecyclerView on the home screen has more than one row, prints the screen's texts and row
 * count through report, and draws its decor view into a PNG file. The helpers enter and feed
 * search the view tree depth-first.
 */
package com.dormefen.videoclip;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dormefen.videoclip.ui.FlashActivity;
import com.dormefen.videoclip.ui.GuidActivity;
import com.mengwuxingqiu.video.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (not part of the test run): launches the app as Android does, through the first-run guide,
 * and reports the screen it reaches, with a PNG of it in target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ServerTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("Stub server: " + server.getBaseUrl());
        final Activity flash = launch(FlashActivity.class, null);
        waitFor(flash::isFinishing);
        Activity screen = launchNext(flash);
        if (screen instanceof GuidActivity) {
            report(screen);
            ViewPager pages = (ViewPager) screen.findViewById(R.id.view_pager);
            // Jumping straight to the last page, without animation, puts the page that carries a
            // visible enter button among the pager's children for enter to find.
            pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
            enter(pages).performClick();
            screen = launchNext(screen);
        }
        final Activity home = screen;
        // A list alone is not enough: the home screen counts as loaded only once its feed holds
        // more than one row.
        waitFor(() -> feed(home.getWindow().getDecorView()) != null
                && feed(home.getWindow().getDecorView()).getAdapter().getItemCount() > 1);
        // Replies that arrive on background threads after the condition held are given a second to
        // be posted, then delivered by idling the looper, before the report and the drawing.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        report(home);
        Bitmap bitmap = Bitmap.createBitmap(home.getWindow().getDecorView().getWidth(),
                home.getWindow().getDecorView().getHeight(), Bitmap.Config.ARGB_8888);
        home.getWindow().getDecorView().draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen drawn to target/start-screen.png");
    }

    private static View enter(ViewGroup pages) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            View enter = pages.getChildAt(i).findViewById(R.id.guid_view_enter);
            // With no visible enter button among the children this returns null, and start then
            // fails with a NullPointerException on performClick.
            if (enter.getVisibility() == View.VISIBLE) {
                return enter;
            }
        }
        return null;
    }

    private static RecyclerView feed(View view) {
        // isShown also requires every ancestor to be visible, so lists inside hidden tabs are
        // passed over; the first match in child order wins.
        if (view instanceof RecyclerView && view.isShown()) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = feed(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void report(Activity screen) {
        List<String> shown = texts(screen);
        RecyclerView list = feed(screen.getWindow().getDecorView());
        System.out.println("Screen: " + screen.getClass().getName()
                + (list != null ? " (list of " + list.getAdapter().getItemCount() + " rows)" : ""));
        System.out.println("Shows: " + shown);
    }
}
