package com.dormefen.videoclip.entity;

/**
 * Marks the banner strip's row in the player's mixed list.
 */
public class BannerEntity {
}
