package com.transsion.gamead.impl;

public interface BannerAdImpl {
}
