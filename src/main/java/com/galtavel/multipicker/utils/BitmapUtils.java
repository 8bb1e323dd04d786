package com.galtavel.multipicker.utils;

public class BitmapUtils {


    /**
     * Fits the image inside reqWidth x reqHeight, keeping aspect ratio and never enlarging.
     * Example: 400x800 into 200x200 gives {100, 200}; 800x100 gives {200, 25}.
     */
    public static int[] getScaledDimensions(int width, int height, int reqWidth, int reqHeight) {

        int[] scaleDim = new int[2];

        if (width <= reqWidth && height <= reqHeight) {
            //IMAGE WIDTH AND HEIGHT ARE SMALLER THAN REQUIRED
            scaleDim = new int[]{width, height};
        } else if (height >= reqHeight && width <= reqWidth) {
            scaleDim = new int[]{(int) ((float) width / height * reqHeight), reqHeight};
        } else if (width >= reqWidth && height <= reqHeight) {
            scaleDim = new int[]{reqWidth, (int) (reqWidth / ((float) width / height))};
        } else if (width >= reqWidth && height >= reqHeight) { //IMAGE WIDTH AND HEIGHT ARE LARGER THAN REQUIRED
            // An image taller in shape than the box is limited by the height, any other by the width.
            if ((float) width / height < (float) reqWidth / reqHeight) {
                scaleDim = new int[]{(int) ((float) width / height * reqHeight), reqHeight};
            } else {
                scaleDim = new int[]{reqWidth, (int) (reqWidth / ((float) width / height))};
            }
        }

        return scaleDim;
    }
}
