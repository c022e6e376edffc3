package com.tornetra.admoblibrary;

public final class BuildConfig {
}
