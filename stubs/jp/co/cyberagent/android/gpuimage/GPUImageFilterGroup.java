/*
 * Part of the CPU replacement for the GPUImage library (see GPUImage): runs its filters in the
 * order they were added. Like the library, which renders each pass into an 8-bit texture, it
 * clamps rgb to 0..1 after each filter.
 */
package jp.co.cyberagent.android.gpuimage;

import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {
    private final List<GPUImageFilter> filters = new ArrayList<>();

    public void addFilter(GPUImageFilter filter) {
        filters.add(filter);
    }

    @Override
    void apply(float[] rgb) {
        for (GPUImageFilter filter : filters) {
            filter.apply(rgb);
            for (int i = 0; i < rgb.length; i++) {
                rgb[i] = Math.max(0f, Math.min(1f, rgb[i]));
            }
        }
    }
}
