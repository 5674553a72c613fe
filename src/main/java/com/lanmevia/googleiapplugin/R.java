package com.lanmevia.googleiapplugin;

/** @noinspection all*/
public final class R {

    private R() {
    }

}
