package com.transsion.gamead.view;

import java.util.ArrayList;
import java.util.List;

/**
 * Work that waits for the next resumed activity, run once by ActivityTracker when one resumes.
 */
public class ResumeActions {
    private static final List<Runnable> pending = new ArrayList<>();

    public static synchronized void add(Runnable action) {
        pending.add(action);
    }

    public static void onResume() {
        List<Runnable> actions;
        synchronized (ResumeActions.class) {
            actions = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable action : actions) {
            action.run();
        }
    }
}
