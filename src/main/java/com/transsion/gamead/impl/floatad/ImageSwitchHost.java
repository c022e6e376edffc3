package com.transsion.gamead.impl.floatad;

public interface ImageSwitchHost {
}
