// Replaces the maker's video library: a frame of dimI x dimJ x dimK ARGB pixels.
package org.welrano.video;

import java.awt.image.BufferedImage;

import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;

public class Frame {
    public int dimI;
    public int dimJ;
    public int dimK;
    public int[] pixels;

    public Frame(int dimI, int dimJ, int dimK) {
        this.dimI = dimI;
        this.dimJ = dimJ;
        this.dimK = dimK;
        pixels = new int[dimI * dimJ * dimK];
    }

    public static Frame newFrame(BufferedImage image) {
        Frame frame = new Frame(image.getWidth(), image.getHeight(), 1);
        image.getRGB(0, 0, frame.dimI, frame.dimJ, frame.pixels, 0, frame.dimI);
        return frame;
    }

    public BufferedImage toBufferedImage() {
        BufferedImage image = new BufferedImage(dimI, dimJ, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, dimI, dimJ, pixels, 0, dimI);
        return image;
    }

    public ImageData toImageData() {
        ImageData data = new ImageData(dimI, dimJ, 32, new PaletteData(0xFF0000, 0xFF00, 0xFF));
        for (int j = 0; j < dimJ; j++)
            data.setPixels(0, j, dimI, pixels, j * dimI);
        return data;
    }

    public Frame copy() {
        return copyTo(this, new Frame(dimI, dimJ, dimK));
    }

    public static Frame copyTo(Frame from, Frame to) {
        if (to.pixels.length != from.pixels.length)
            to.pixels = new int[from.pixels.length];
        System.arraycopy(from.pixels, 0, to.pixels, 0, from.pixels.length);
        to.dimI = from.dimI;
        to.dimJ = from.dimJ;
        to.dimK = from.dimK;
        return to;
    }
}
