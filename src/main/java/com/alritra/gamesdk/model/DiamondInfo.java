package com.alritra.gamesdk.model;

/**
 * One entry of result.diamonds in the diamond list reply. The caller only counts the entries
 * and hands the raw reply to the game.
 */
public class DiamondInfo {
}
