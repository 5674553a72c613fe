package com.lanmevia.googlemobileadsplugin;

/** @noinspection all*/
public final class R {

    private R() {
    }

}
