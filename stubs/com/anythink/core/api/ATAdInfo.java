// Stand-in for the TopOn SDK (com.anythink): plain test ads, no network.
package com.anythink.core.api;

public class ATAdInfo {
}
