/*
 * Drives MainActivity's home screen under Robolectric. Each test starts from an activity whose
 * banner, news ticker, grade tags and three course lists have been filled. It then taps a view and
 * checks the screen that opens, mostly through the "url" extra of the WebViewActivity intent that
 * next(main) hands back. Tests that need a signed-in user call login() part-way through, so the
 * same tap is checked before and after.
 */
package com.qr.thx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.qr.thx.bean.UserBean;
import com.qr.thx.fragment.HomeFragment;
import com.qr.thx.ui.LoginActivity;
import com.qr.thx.ui.MainActivity;
import com.qr.thx.ui.VideoActivity;
import com.qr.thx.webview.WebViewActivity;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTest {
    private MainActivity main;

    @Before
    public void start() throws Exception {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // and accept performClick.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The content fills in later, so this polls until every part has its full count: 3
        // pictures, 3 news lines, 6 grade tags (the collapsed view), 2 trial courses, 4 sync
        // courses and 4 special courses. Tests that index into these, such as getChildAt(3) of the
        // special list, rely on these counts.
        waitFor(() -> count(R.id.banner) == 3 && count(R.id.文字资讯) == 3 && count(R.id.标签) == 6
                && items(R.id.体验课ist) == 2 && items(R.id.同步课程列表) == 4 && items(R.id.专项课程列表) == 4);
    }

    /**
     * The unchecked generic return lets callers assign straight to any View subtype; a wrong type
     * fails with ClassCastException at the caller's assignment.
     */
    private <T extends View> T view(int id) {
        return main.findViewById(id);
    }

    private int count(int id) {
        return ((ViewGroup) view(id)).getChildCount();
    }

    /**
     * An unset adapter counts as 0 instead of throwing, so waitFor can poll a list before anything
     * has been attached to it.
     */
    private int items(int id) {
        RecyclerView list = view(id);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Fails the test unless the next started screen is WebViewActivity, then returns the page
     * address it was given.
     */
    private String nextUrl() {
        Intent intent = next(main);
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }

    /**
     * Id 7 and token "t7" are the values the login-gated URLs below expect as uid=7&token=t7.
     */
    private static void login() {
        UserBean user = new UserBean();
        user.setId(7);
        user.setToken("t7");
        sp().login(user);
    }

    /** What the home screen shows, line by line: the README's run prints it. */
    private static void show(View view, StringBuilder out) {
        // Empty TextViews are skipped so blank labels add no empty lines; an ImageView only marks
        // where a picture sits.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ImageView) {
            out.append("[picture]\n");
        }
        // The loop test also serves as the ViewGroup check, so leaf views end the recursion at
        // once; children are visited depth-first in child order, which follows the screen from top
        // to bottom.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            show(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void launcherShowsHome() {
        // The content container must hold HomeFragment when the launcher activity opens.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof HomeFragment);
        StringBuilder out = new StringBuilder();
        show(view(R.id.content), out);
        System.out.println("Home screen:\n" + out);
        assertTrue(out.toString().contains("小学语数体验课"));
    }

    @Test
    public void bannerPlaysAndOpensItsLink() {
        ViewGroup banner = view(R.id.banner);
        // At the start only the first picture is visible.
        assertEquals(View.VISIBLE, banner.getChildAt(0).getVisibility());
        // Running the main looper forward 3 seconds fires one auto-play step, which turns the
        // banner from picture 0 to picture 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, banner.getChildAt(1).getVisibility());
        banner.getChildAt(1).performClick();
        // Picture 1 is the second ad, so its tap must open the second ad's link.
        assertEquals("http://lessons.example/activity2.html", nextUrl());
    }

    @Test
    public void newsTickerAndMore() {
        assertEquals("寒假同步课程已上线", ((TextView) ((ViewGroup) view(R.id.文字资讯)).getChildAt(0)).getText());
        // The "more" entry next to the ticker opens the news page with no login parameters.
        view(R.id.资讯更多).performClick();
        assertEquals("http://lessons.example/news.html", nextUrl());
    }

    @Test
    public void experienceCourseVersionsOpenVideo() throws Exception {
        ((RecyclerView) view(R.id.体验课ist)).getChildAt(0).performClick();
        // The versions dialog shows only after its data arrives, so the test waits for it before
        // reading it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Idling lets the dialog's RecyclerView lay out its rows before getChildAt is used on it.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView subjects = dialog.findViewById(R.id.列表);
        assertEquals(2, subjects.getAdapter().getItemCount());
        ((RadioGroup) subjects.getChildAt(1).findViewById(R.id.versions)).getChildAt(1).performClick();
        // Row 1 has its second version picked before OK is pressed, and that choice is what the
        // "arr" extra carries.
        dialog.findViewById(R.id.OK).performClick();
        Intent intent = next(main);
        assertEquals("[null,11,22]", intent.getStringExtra("arr"));
        assertEquals("1", intent.getStringExtra("id"));
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        // The video page gets id and arr as query parameters with arr URL-encoded: "[" becomes
        // %5B, "," becomes %2C and "]" becomes %5D, so [null,11,22] turns into
        // %5Bnull%2C11%2C22%5D.
        assertEquals("http://lessons.example/video.html?id=1&arr=%5Bnull%2C11%2C22%5D",
                shadowOf((WebView) video.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void gradesShowSixOrAllAndOpenTheirPage() {
        // create().start() stops short of setup(), so the grade data is not there yet; the expand
        // tap must then leave the tag area empty instead of failing.
        MainActivity early = Robolectric.buildActivity(MainActivity.class).create().start().get();
        early.findViewById(R.id.加减).performClick();
        assertEquals(0, ((ViewGroup) early.findViewById(R.id.标签)).getChildCount());
        ImageView more = view(R.id.加减);
        more.performClick();
        // Expanding shows all 9 grades and switches the icon to jian; collapsing goes back to 6
        // tags and the jia icon.
        assertEquals(9, count(R.id.标签));
        assertEquals(R.drawable.jian, shadowOf(more.getDrawable()).getCreatedFromResId());
        more.performClick();
        assertEquals(6, count(R.id.标签));
        assertEquals(R.drawable.jia, shadowOf(more.getDrawable()).getCreatedFromResId());
        TextView third = (TextView) ((ViewGroup) view(R.id.标签)).getChildAt(2);
        third.performClick();
        // The tapped tag is marked by turning its text red.
        assertEquals(Color.parseColor("#F0271D"), third.getCurrentTextColor());
        // No user is signed in here, so uid=0 and token=null. Id 3 and "三年级" come from the third
        // tag, and text_xq and id_xq stay empty.
        assertEquals("https://lessons.example/tb_course.html?id=3&text=三年级&text_xq=&id_xq=&uid=0&token=null", nextUrl());
    }

    @Test
    public void syncAndSpecialCoursesNeedALogin() throws Exception {
        ((RecyclerView) view(R.id.同步课程列表)).getChildAt(0).performClick();
        // Without a login, a course tap only shows the sign-in toast and opens LoginActivity.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
        login();
        ((RecyclerView) view(R.id.同步课程列表)).getChildAt(0).performClick();
        // After login() the same tap opens the course page with the user's id and token appended.
        assertEquals("https://lessons.example/curriculum_xq.html?id=1&uid=7&token=t7", nextUrl());
        ((RecyclerView) view(R.id.专项课程列表)).getChildAt(3).performClick();
        assertEquals("https://lessons.example/curriculum_xq.html?id=9&uid=7&token=t7", nextUrl());
    }

    @Test
    public void entriesNeedALoginButHelp() {
        // entries and pages line up by index: entries[i] must open pages[i], and both the "more"
        // links and the top entries open the same three course pages.
        int[] entries = {R.id.搜索, R.id.体验课程, R.id.同步课程, R.id.专项课程, R.id.体验课更多, R.id.同步课程更多, R.id.专项课程更多};
        String[] pages = {"ss.html?text=&", "tyk_course.html?", "tb_course.html?", "zx_course.html?", "tyk_course.html?",
                "tb_course.html?", "zx_course.html?"};
        for (int entry : entries) {
            // Clearing the toast first makes sure each check sees the toast from this tap and not
            // one left over from the previous entry.
            ShadowToast.reset();
            view(entry).performClick();
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
            assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
        }
        login();
        for (int i = 0; i < entries.length; i++) {
            view(entries[i]).performClick();
            assertEquals("https://lessons.example/" + pages[i] + "uid=7&token=t7", nextUrl());
        }
        // The help centre is the one entry that opens without a login and with no uid or token.
        view(R.id.帮助中心).performClick();
        assertEquals("http://lessons.example/help_center.html", nextUrl());
    }

    @Test
    public void pullToRefreshLoadsAgain() throws Exception {
        ((ViewGroup) view(R.id.文字资讯)).removeAllViews();
        ((ViewGroup) view(R.id.banner)).removeAllViews();
        // Calling setRefreshing on SwipeRefreshLayout does not call its listener, so the private
        // mListener is read by reflection and onRefresh is called directly, the same as a user
        // pulling.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(view(R.id.refreshLayout))).onRefresh();
        // The banner and ticker were emptied beforehand, so seeing them back at 3 children proves
        // the refresh loaded them again.
        waitFor(() -> count(R.id.文字资讯) == 3 && count(R.id.banner) == 3);
    }
}
