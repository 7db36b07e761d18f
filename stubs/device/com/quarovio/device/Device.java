package com.quarovio.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.yunba.android.manager.YunBaManager;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * The host's part: runs the app under Robolectric as a launcher and a user would. It starts the
 * manifest's launcher activity, follows every activity the app starts or finishes, and takes
 * typed steps (tap, type, item, swipe, back, wait, push). It knows no screen of the app.
 */
public class Device {

    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final Entry parent;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, Entry parent, int requestCode) {
            this.controller = controller;
            this.parent = parent;
            this.requestCode = requestCode;
        }
    }

    private final Deque<Entry> stack = new ArrayDeque<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private CharSequence shownToast;

    /**
     * Animation frames follow the fake clock, so an animation that starts itself again when it
     * ends does not keep the main looper busy within one instant.
     */
    private Device() {
        ShadowChoreographer.setPaused(true);
    }

    /** Starts the launcher activity of the manifest, as a launcher would. */
    public static Device launch() {
        Device device = new Device();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(device.app.getPackageName());
        List<ResolveInfo> found = device.app.getPackageManager().queryIntentActivities(intent, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("no launcher activity in the manifest");
        }
        device.start(found.get(0).activityInfo.name);
        return device;
    }

    /** Starts an activity by class name in a new task, as a launcher would. */
    public Device start(String className) {
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .setComponent(new ComponentName(app.getPackageName(), className))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        open(intent, null, -1);
        settle();
        return this;
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().controller.get();
    }

    /**
     * Taps the view with this id name, or else the visible view showing this text, or else the
     * posted notification with this title or text. A switch or check box has toggled on its click
     * even with no listener, so nothing else is tapped.
     */
    public Device tap(String target) {
        View view;
        try {
            view = find(target);
        } catch (IllegalArgumentException e) {
            tapNotification(target, e);
            return this;
        }
        if (!view.performClick() && !(view instanceof CompoundButton)) {
            View parent = clickableParent(view);
            if (parent == null || !parent.performClick()) {
                touch(view);
            }
        }
        settle();
        return this;
    }

    /**
     * Touches the middle of the view as a finger would, then shows frames for a second: touch
     * feedback such as a ripple ends on a drawn frame.
     */
    private void touch(View view) {
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            root.draw(canvas);
        }
    }

    /** Fires the content intent of the notification showing this text, as the system does. */
    private void tapNotification(String target, IllegalArgumentException none) {
        for (StatusBarNotification posted : notificationManager().getActiveNotifications()) {
            Notification notification = posted.getNotification();
            CharSequence title = notification.extras.getCharSequence(Notification.EXTRA_TITLE);
            CharSequence text = notification.extras.getCharSequence(Notification.EXTRA_TEXT);
            if ((title != null && target.contentEquals(title)) || (text != null && target.contentEquals(text))) {
                if ((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                    notificationManager().cancel(posted.getTag(), posted.getId());
                }
                if (notification.contentIntent != null) {
                    open(shadowOf(notification.contentIntent).getSavedIntent(), null, -1);
                }
                settle();
                return;
            }
        }
        throw none;
    }

    /**
     * Delivers a message as the push service does: for each topic the app subscribed to, the
     * push client's broadcast reaches each receiver of the manifest in a new instance, as the
     * system gives it (Robolectric's own delivery keeps one instance for all broadcasts).
     */
    public Device push(String message) {
        for (String topic : YunBaManager.topics()) {
            Intent intent = new Intent(YunBaManager.MESSAGE_RECEIVED_ACTION).setPackage(app.getPackageName())
                    .putExtra(YunBaManager.MQTT_TOPIC, topic).putExtra(YunBaManager.MQTT_MSG, message);
            for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
                try {
                    ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app, intent);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        settle();
        return this;
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public Device type(String idName, String text) {
        View view = find(idName);
        if (!(view instanceof EditText)) {
            throw new IllegalArgumentException(idName + " is no text field");
        }
        view.requestFocus();
        ((EditText) view).setText(text);
        settle();
        return this;
    }

    /** Taps row n (from 0) of a list or recycler view, or selects it in a spinner. */
    public Device item(String listId, int n) {
        View list = find(listId);
        if (list instanceof AbsSpinner) {
            ((AbsSpinner) list).setSelection(n);
        } else if (list instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) list;
            View row = adapterView.getChildAt(n - adapterView.getFirstVisiblePosition());
            adapterView.performItemClick(row, n, adapterView.getItemIdAtPosition(n));
        } else if (list instanceof RecyclerView) {
            View row = row((RecyclerView) list, listId, n);
            if (!row.performClick()) {
                touch(row);
            }
        } else {
            throw new IllegalArgumentException(listId + " is no list");
        }
        settle();
        return this;
    }

    /** Swipes row n (from 0) of a recycler view open, as a finger would, so the buttons under it show. */
    public Device swipe(String listId, int n) {
        View list = find(listId);
        if (!(list instanceof RecyclerView)) {
            throw new IllegalArgumentException(listId + " is no recycler view");
        }
        SwipeLayout swipe = swipeLayout(row((RecyclerView) list, listId, n));
        if (swipe == null) {
            throw new IllegalArgumentException("row " + n + " of " + listId + " does not swipe");
        }
        swipe.open(false);
        settle();
        return this;
    }

    /** Row n of a recycler view, scrolled into sight. */
    private View row(RecyclerView recycler, String listId, int n) {
        recycler.scrollToPosition(n);
        step(50);
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(n);
        if (holder == null) {
            throw new IllegalArgumentException(listId + " has no row " + n);
        }
        return holder.itemView;
    }

    private static SwipeLayout swipeLayout(View view) {
        if (view instanceof SwipeLayout) {
            return (SwipeLayout) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SwipeLayout found = swipeLayout(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public Device back() {
        Dialog dialog = dialog();
        if (dialog != null) {
            dialog.onBackPressed();
        } else if (top() != null) {
            top().onBackPressed();
        }
        settle();
        return this;
    }

    /** Lets time pass: background work runs on real threads, the main looper on a fake clock. */
    public Device waitMs(long ms) {
        for (long left = ms; left > 0; left -= 50) {
            step(Math.min(50, left));
        }
        settle();
        return this;
    }

    /** Runs the main looper until the app is quiet: no screen change, no call in flight. */
    public Device settle() {
        for (int quiet = 0, i = 0; quiet < 4 && i < 400; i++) {
            boolean busy = step(25) || callInFlight();
            quiet = busy ? 0 : quiet + 1;
        }
        return this;
    }

    /** True while a background (io) thread runs, e.g. waits for the server's reply. */
    private static boolean callInFlight() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("RxIoScheduler") && thread.getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        return false;
    }

    private boolean step(long ms) {
        idle();
        try {
            Thread.sleep(Math.max(1, ms));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        return follow();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the activities the app started and closes those it finished. */
    private boolean follow() {
        boolean changed = false;
        Entry top = stack.peek();
        if (top != null) {
            // Robolectric logs each start twice: with its request code, and in the plain list.
            ShadowActivity shadow = shadowOf(top.controller.get());
            for (ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
                    started != null; started = shadow.getNextStartedActivityForResult()) {
                open(started.intent, top, started.requestCode);
                changed = true;
            }
            shadowOf(app).clearNextStartedActivities();
        }
        for (Entry entry : new ArrayList<>(stack)) {
            if (entry.controller.get().isFinishing()) {
                close(entry);
                changed = true;
            }
        }
        if (ShadowToast.getLatestToast() != null) {
            shownToast = ShadowToast.getTextOfLatestToast();
        }
        return changed;
    }

    private void open(Intent intent, Entry parent, int requestCode) {
        if (intent.getComponent() == null) {
            return;
        }
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Entry below = stack.peek();
            if (below != null && !below.controller.get().isFinishing()) {
                below.controller.pause().stop();
            }
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                for (Entry entry : new ArrayList<>(stack)) {
                    entry.controller.get().finish();
                }
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            stack.push(new Entry(controller, parent, requestCode));
            controller.setup();
        } catch (ClassNotFoundException e) {
            // an activity of another app (dialer, browser): nothing to show here
        }
    }

    private void close(Entry entry) {
        boolean wasTop = stack.peek() == entry;
        stack.remove(entry);
        ShadowActivity shadow = shadowOf(entry.controller.get());
        if (entry.parent != null && entry.requestCode >= 0 && stack.contains(entry.parent)) {
            shadowOf(entry.parent.controller.get()).receiveResult(
                    entry.controller.get().getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        }
        entry.controller.pause().stop().destroy();
        Entry top = stack.peek();
        if (wasTop && top != null && !top.controller.get().isFinishing()) {
            top.controller.restart().start().resume();
        }
    }

    /** Closes every open activity, bottom first, as the system does when the app's task is removed. */
    public void closeAll() {
        while (!stack.isEmpty()) {
            Entry entry = stack.peekLast();
            entry.controller.get().finish();
            close(entry);
        }
    }

    /** The newest dialog still showing, unless an activity opened above hides it. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context owner = shown.get(i).getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (shown.get(i).isShowing() && (owner == top() || !(owner instanceof Activity))) {
                return shown.get(i);
            }
        }
        return null;
    }

    public CharSequence toast() {
        return shownToast;
    }

    /** The view with this id name, or else the visible view showing this text. */
    public View find(String target) {
        List<View> roots = roots();
        int id = app.getResources().getIdentifier(target, "id", app.getPackageName());
        for (View root : roots) {
            View view = id == 0 ? null : shown(root, id, null);
            if (view != null) {
                return view;
            }
        }
        for (View root : roots) {
            View view = shown(root, 0, target);
            if (view != null) {
                return view;
            }
        }
        throw new IllegalArgumentException("no view '" + target + "' on " + top());
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        Dialog dialog = dialog();
        if (dialog != null && dialog.getWindow() != null) {
            roots.add(dialog.getWindow().getDecorView());
        }
        // popup windows (menus, drop-downs) have no activity or dialog of their own
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            if (root != null && root.getClass().getName().startsWith(PopupWindow.class.getName())) {
                roots.add(0, root);
            }
        }
        if (top() != null) {
            roots.add(top().getWindow().getDecorView());
        }
        return roots;
    }

    /** The first shown view with this id, or when text is given, showing this text. */
    private static View shown(View view, int id, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (text == null ? view.getId() == id : view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shown(group.getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View clickableParent(View view) {
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (((View) p).isClickable()) {
                return (View) p;
            }
        }
        return null;
    }

    /** The screen as text: activity, dialog, newest toast, posted notifications, then each visible view. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        out.append("activity: ").append(top() == null ? "none" : top().getClass().getName()).append('\n');
        Dialog dialog = dialog();
        if (dialog != null) {
            out.append("dialog: ").append(dialog.getClass().getName()).append('\n');
        }
        if (shownToast != null) {
            out.append("toast: ").append(shownToast).append('\n');
        }
        for (StatusBarNotification posted : notificationManager().getActiveNotifications()) {
            out.append("notification:");
            for (String key : new String[]{Notification.EXTRA_TITLE, Notification.EXTRA_TEXT}) {
                CharSequence text = posted.getNotification().extras.getCharSequence(key);
                out.append(" \"").append(text == null ? "" : text.toString().replace('\n', ' ')).append('"');
            }
            out.append('\n');
        }
        for (View root : roots()) {
            describe(root, 0, out);
        }
        return out.toString();
    }

    private void describe(View view, int depth, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        String name = view.getId() != View.NO_ID && (view.getId() >>> 24) != 0 ? idName(view.getId()) : null;
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        boolean list = view instanceof AdapterView || view instanceof RecyclerView;
        if (name != null || (text != null && text.length() > 0) || list) {
            for (int i = 0; i < depth; i++) {
                out.append("  ");
            }
            out.append(name == null ? "-" : name).append(' ').append(view.getClass().getSimpleName());
            if (text != null && text.length() > 0) {
                out.append(" \"").append(text.toString().replace('\n', ' ')).append('"');
            }
            if (view instanceof Checkable) {
                out.append(((Checkable) view).isChecked() ? " [x]" : " [ ]");
            }
            if (list) {
                out.append(" rows=").append(view instanceof AdapterView
                        ? ((AdapterView<?>) view).getCount()
                        : ((RecyclerView) view).getAdapter() == null ? 0
                        : ((RecyclerView) view).getAdapter().getItemCount());
            }
            out.append('\n');
            depth++;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), depth, out);
            }
        }
    }

    private String idName(int id) {
        try {
            return app.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
