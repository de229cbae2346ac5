package com.elsatec.getgaari.Interfaces;

/**
 * Callback type held by SplashScreen and VerticalAdapter; nothing calls through it.
 */
public interface callBackFromFirebase {
}
