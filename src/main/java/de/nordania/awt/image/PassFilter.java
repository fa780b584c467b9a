/*
 * Blurs or sharpens an image by replacing each pixel with a weighted average of its 3x3
 * neighbourhood, treating all four channels alike. The constructor picks the weights from smooth.
 * filterRGBAll reads the source grid, writes the results into a fresh grid and hands that grid to
 * setPixels. With smooth 0 the radius stays 0 and each pixel is copied unchanged.
 */
package de.nordania.awt.image;

import java.awt.image.ImageProducer;

public class PassFilter extends RGBAllFilter {

    // Gewichte der 3x3-Nachbarschaft: -5..-1 verwischen, 1..5 schaerfen
    // (x[0] = 1 is the only weight used when smooth is 0)
    private final int[] x = {1, 0, 0, 0, 0, 0, 0, 0, 0};
    private int n; // Radius der Nachbarschaft

    /**
     * Erzeugt einen neuen gewichteten Mittelwert-Filter zum Verwischen oder
     * Schaerfen des Bildes
     *
     * @param src
     *            Bilddaten als Quelle
     * @param smooth
     *            Einstellung zum Verwischen (n < 0) oder schaerfen (n > 0)
     */
    public PassFilter(ImageProducer src, int smooth) {
        super(src);
        // Blur: neighbours weigh 1, and a smaller centre weight blurs harder; values below -5 fall
        // back to the strongest setting.
        if (smooth < 0) {
            for (int i = 0; i < x.length; i++) {
                x[i] = 1;
            }
            switch (smooth) {
            case -1:
                x[4] = 40; // Gewichtung Zentrum
                break;
            case -2:
                x[4] = 20;
                break;
            case -3:
                x[4] = 10;
                break;
            case -4:
                x[4] = 5;
                break;
            case -5:
                x[4] = 1;
                break;
            default:
                x[4] = 1;
            }
            n = 1;
        }
        else if (smooth > 0) {
            for (int i = 0; i < x.length; i++) {
                x[i] = -1;
            }
            switch (smooth) {
            case 1:
                x[4] = 49;
                break;
            case 2:
                x[4] = 29;
                break;
            case 3:
                x[4] = 19;
                break;
            case 4:
                x[4] = 14;
                break;
            case 5:
                x[4] = 9;
                break;
            default:
                x[4] = 9;
            }
            n = 1;
        }

    }

    public void filterRGBAll(int w, int h, int[][] b) {
        // A separate grid keeps later pixels reading unmodified neighbours.
        int[][] b0 = new int[h][w]; // neue Pixel
        int a_i, a_k, // Pixel im Farbraum
                r_i, r_k, // Pixel im Farbraum
                g_i, g_k, // Pixel im Farbraum
                b_i, b_k, // Pixel im Farbraum
                c; // Summe der Gewichte
        int x_l = 0; // Index in die Gewichte

        for (int i = 0; i < h; i++) {
            for (int k = 0; k < w; k++) {
                a_i = r_i = g_i = b_i = c = 0;
                x_l = 0;
                for (int j = i - n; j <= i + n; j++) {
                    if (j >= 0 && j < h) {
                        for (int i0 = k - n; i0 <= k + n; i0++) {
                            if (i0 >= 0 && i0 < w) {
                                a_k = b[j][i0];
                                r_k = a_k >> 16 & 0xff;
                                g_k = a_k >> 8 & 0xff;
                                b_k = a_k & 0xff;

                                a_i += ( (a_k >> 24 & 0xff) * x[x_l]);
                                r_i += (r_k * x[x_l]);
                                g_i += (g_k * x[x_l]);
                                b_i += (b_k * x[x_l]);
                                c += x[x_l];
                            }
                            // Advances even for columns outside the image, so the weight index
                            // still matches the position.
                            x_l++;
                        }
                    }
                    else {
                        // Skips a whole row of weights for a row outside the image, so x_l stays
                        // aligned with the neighbourhood position.
                        x_l += 2 * n + 1;
                    }
                }
                // c sums only the weights actually used, so edge pixels are renormalised and c
                // stays positive; smooth -1 with centre 200 and neighbours 0 gives 40*200/48 =
                // 166.
                a_i /= c;
                r_i /= c;
                g_i /= c;
                b_i /= c;
                // Sharpening can leave the 0..255 range: smooth 5 with centre 100 and neighbours
                // 80 gives 900 - 640 = 260, clamped to 255.
                if (a_i > 255) {
                    a_i = 255;
                }
                if (r_i > 255) {
                    r_i = 255;
                }
                if (g_i > 255) {
                    g_i = 255;
                }
                if (b_i > 255) {
                    b_i = 255;
                }
                if (a_i < 0) {
                    a_i = 0;
                }
                if (r_i < 0) {
                    r_i = 0;
                }
                if (g_i < 0) {
                    g_i = 0;
                }
                if (b_i < 0) {
                    b_i = 0;
                }

                b_k = a_i << 24 | (r_i << 16) | (g_i << 8) | (b_i);
                b0[i][k] = b_k;
            }
        }

        setPixels(w, h, b0);
    }
}
