package com.transsion.gamead.policy.activity;

public interface CPActivityMarker {
}
