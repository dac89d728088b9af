/* Stand-in for the OliveApp liveness SDK, which no registry serves: measures the face region of an NV21 frame (its brightness plane). */
package unnamed;

class FrameAnalysis {
    /** Mean and standard deviation of brightness inside the region (fractions of the frame). */
    static double[] stats(byte[] data, int width, int height, float left, float top, float right, float bottom) {
        int x0 = left < 0 ? 0 : (int) (left * width), x1 = right < 0 ? width : (int) (right * width);
        int y0 = top < 0 ? 0 : (int) (top * height), y1 = bottom < 0 ? height : (int) (bottom * height);
        long sum = 0, sumSq = 0, n = 0;
        for (int y = Math.max(0, y0); y < Math.min(height, y1); y++) {
            for (int x = Math.max(0, x0); x < Math.min(width, x1); x++) {
                int index = y * width + x;
                if (index >= data.length) continue;
                int v = data[index] & 0xff;
                sum += v;
                sumSq += (long) v * v;
                n++;
            }
        }
        if (n == 0) return new double[]{0, 0};
        double mean = (double) sum / n;
        return new double[]{mean, Math.sqrt(Math.max(0, (double) sumSq / n - mean * mean))};
    }
}
