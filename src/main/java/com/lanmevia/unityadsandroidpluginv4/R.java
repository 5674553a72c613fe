package com.lanmevia.unityadsandroidpluginv4;

public final class R {

  private R() {}

}
