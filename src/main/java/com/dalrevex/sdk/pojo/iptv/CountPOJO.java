/*
 * Keeps bounded sliding windows of integer samples and reports the minimum, maximum, truncated
 * average or sum over them. The DF and TS windows each keep the newest 600 values, and once full
 * each add drops the oldest; the TS-total window keeps 15. Empty windows report 0 rather than
 * letting Collections.min or max throw.
 */
package com.dalrevex.sdk.pojo.iptv;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Queue;

public class CountPOJO {
    private Queue<Integer> df = new ArrayDeque<>();
    private Queue<Integer> ts = new ArrayDeque<>();
    private Queue<Integer> tsTotal = new ArrayDeque<>();
    public int tsTotalLost;
    public int tsTotalPackageCount;
    public int count;

    public void addDF(int i) {
        // Once 600 values are held, poll evicts the oldest before the add, so the 601st sample
        // pushes out the first.
        if (df.size() == 60 * 10) {
            df.poll();
        }
        df.add(i);
    }

    public int getMaxDF() {
        if (df.peek() == null) {
            return 0;
        } else {
            return Collections.max(df);
        }
    }

    public int getMinDF() {
        if (df.peek() == null) {
            return 0;
        }
        return Collections.min(df);
    }

    public int getAvgDF() {
        return getAvg(df);
    }

    /**
     * Integer division truncates, so samples 3 and 4 give 7 / 2 = 3; an empty queue returns 0
     * instead of dividing by zero.
     */
    private int getAvg(Queue<Integer> q) {
        int size = q.size();
        if (size == 0) {
            return 0;
        }
        int sum = 0;
        for (int i : q) {
            sum = sum + i;
        }
        return sum / size;
    }

    public void addTS(int i) {
        if (ts.size() == 60 * 10) {
            ts.poll();
        }
        ts.add(i);
    }

    public int getMinTS() {
        if (ts.peek() == null) {
            return 0;
        }
        return Collections.min(ts);
    }

    public int getMaxTS() {
        if (ts.peek() == null) {
            return 0;
        }
        return Collections.max(ts);
    }

    public int getAvgTS() {
        return getAvg(ts);
    }

    public void addTSTotal(int i) {
        // The cap of 15 means getTSTotalLost sums only the last 15 values added.
        if (tsTotal.size() == 15) {
            tsTotal.poll();
        }
        tsTotal.add(i);
    }

    public int getTSTotalLost() {
        int size = tsTotal.size();
        if (size == 0) {
            return 0;
        }
        int sum = 0;
        for (int i : tsTotal) {
            sum = sum + i;
        }
        return sum;
    }
}
