package com.alritra.gamesdk.model;

/**
 * The platform user info kept in AlriTra.platformUserInfo. Nothing reads its fields yet: the
 * getUserInfo reply is handed to the game as it is.
 */
public class PlatformUserInfo {
}
