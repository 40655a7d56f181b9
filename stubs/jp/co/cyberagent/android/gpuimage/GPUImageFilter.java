/*
 * Part of the CPU replacement for the GPUImage library (see GPUImage): the base filter, which
 * leaves the picture as it is. Subclasses change one pixel's rgb (0..1) in place.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {
    void apply(float[] rgb) {
    }
}
