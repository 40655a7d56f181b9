/*
 * Part of the CPU replacement for the GPUImage library (see GPUImage): white balance with tint 0.
 * The picture is mixed with its overlay blend on a warm colour (0.93, 0.54, 0.0) by a weight from
 * the temperature: 0.0004 per kelvin below 5000 (negative, so cooler), 0.00006 per kelvin above.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageWhiteBalanceFilter extends GPUImageFilter {
    private static final float[] WARM = {0.93f, 0.54f, 0.0f};
    private float temperature = 5000f;

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    @Override
    void apply(float[] rgb) {
        float t = temperature < 5000f ? 0.0004f * (temperature - 5000f) : 0.00006f * (temperature - 5000f);
        for (int i = 0; i < 3; i++) {
            float c = rgb[i];
            float overlay = c < 0.5f ? 2f * c * WARM[i] : 1f - 2f * (1f - c) * (1f - WARM[i]);
            rgb[i] = c + (overlay - c) * t;
        }
    }
}
