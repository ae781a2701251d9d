package com.dormefen.videoclip.entity;

/**
 * Marks the "no (more) comments" row in the player's mixed list.
 */
public class EmptyEntity {
}
