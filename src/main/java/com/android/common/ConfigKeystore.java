/*
 * Loads a native library when the class initialises; both methods return strings from it.
 */
package com.android.common;

public class ConfigKeystore {
    static {
        // Runs once, when the class is first initialised; if the library cannot be found the class
        // fails to initialise and neither method can be called.
        System.loadLibrary("configKeystore");
    }

    public native String getAESIv();

    public native String getAESKey();
}
