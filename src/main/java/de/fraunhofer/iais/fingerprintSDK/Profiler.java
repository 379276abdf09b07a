/*
 * Holds a shared tree of named timing frames under a root node and renders it as an indented
 * report. getStats sums the root's children, prints each frame with its share of its parent,
 * average, total, call count and per-call profiling overhead, ordering siblings by largest
 * corrected total, then empties the tree. Each frame's corrected total and average are computed
 * once and cached.
 */
package de.fraunhofer.iais.fingerprintSDK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("all")
class Profiler {
    public static final boolean DO_PROFILING = false;
    /**
     * The constructor is private, so code outside this class reaches the profiler only through
     * this field.
     */
    public static Profiler get = new Profiler();

    private Profiler() {
    }

    public void begin(String name) {

    }

    public void end(String name) {

    }
    public String getStats() {

        StringBuilder sb = new StringBuilder();
        root.calcStats();
        root.print(sb, 0, root.getAverage());
        // Dropping the children after printing means each report covers only the frames added
        // since the previous getStats.
        root.clear();

        return sb.toString();
    }

    private static class Comp implements Comparator<StackFrame> {

        @Override
        public int compare(StackFrame o1, StackFrame o2) {
            // This orders frames by ascending corrected total; print reverses the sorted list so
            // the largest child comes first.
            return o1.getAccurateTotal() < o2.getAccurateTotal() ? -1 :
                    o1.getAccurateTotal() > o2.getAccurateTotal() ? 1 :
                            0;
        }

    }

    private final RootNode root = new RootNode();
    private StackFrame currentFrame = root;

    private static class StackFrame {

        private static final String INDENT = "  ";
        public final String name;

        public long startTime;
        public long total = 0;
        /**
         * -1 marks both caches as not yet computed; the getters fill them on the first call and
         * return the stored value afterwards.
         */
        protected float average = -1;
        protected long accurateTotal = -1;
        public int count = 1;

        public long totalCallOverhead = 0l;

        public final Map<String, StackFrame> children = new HashMap<String, StackFrame>();

        public final StackFrame parent;

        public StackFrame(StackFrame parent, String name) {
            this.name = name;
            this.parent = parent;
            this.startTime = System.nanoTime();
        }

        public long getAccurateTotal() {
            if (accurateTotal < 0) {
                // Subtracts the profiling overhead of this frame and every descendant, floored at
                // 0: a total of 1000 ns with 200 ns of overhead gives 800.
                accurateTotal = Math.max(0, total - getCallOverhead());
            }
            return accurateTotal;
        }

        public float getAverage() {
            if (average < 0) {
                // Float division keeps fractions: 800 ns over 3 calls gives about 266.67.
                average = getAccurateTotal() / (float)count;
            }

            return average;
        }

        protected long getCallOverhead() {
            long overhead = totalCallOverhead;
            for (StackFrame f : children.values()) {
                overhead += f.getCallOverhead();
            }
            return overhead;
        }

        public void print(StringBuilder sb, int depth, float parentTotal) {

            long localTotal = getAccurateTotal();

            for (int d = 0; d < depth; d++) {
                sb.append(INDENT);
            }

            // This is the share of the parent's value, capped at 100: 800 within 1600 prints 50%.
            sb.append(String.format("%.0f", Math.min(100.0, localTotal / parentTotal * 100.0f)));
            sb.append("% ");

            sb.append(name).append(": ");
            sb.append("avrg=").append(String.format("%5.0f", getAverage())).append("ns");
            // Integer division, so 1999 ns prints as 1kns.
            sb.append(", total=").append(localTotal / 1000).append("kns");
            sb.append(", calls=").append(count);
            sb.append(", profiling overhead=").append(totalCallOverhead / count).append("ns");
            sb.append("\n");

            ++depth;

            List<StackFrame> frames = new ArrayList<StackFrame>(children.values());
            Collections.sort(frames, new Comp());
            Collections.reverse(frames);
            for (StackFrame f : frames) {
                f.print(sb, depth, localTotal);
            }
        }
    }

    private static class RootNode extends StackFrame {

        public RootNode() {
            super(null, "Profile");
            count = 1;
        }

        public void calcStats() {
            for (StackFrame f : children.values()) {
                accurateTotal += f.getAccurateTotal();
                count = 1;
            }
            average = accurateTotal / count;
        }

        public void clear() {
            children.clear();
            total = 0;
            average = 0;
            count = 1;
        }
    }

}
