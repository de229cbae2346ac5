// Stands in for com.sangcomz.fishbun.adapter.image.impl.GlideAdapter (FishBun, not served by Maven):
// FishBun's album screen loaded its thumbnails through it; the system picker that replaces that
// screen draws its own, so this is only the type FishBunCreator.setImageAdapter takes.
package com.sangcomz.fishbun.adapter.image.impl;

public class GlideAdapter {
}
