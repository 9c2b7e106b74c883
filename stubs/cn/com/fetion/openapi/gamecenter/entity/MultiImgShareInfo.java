// Stand-in for the Fetion game-center open API (MultiImgShareInfo), which cannot be had here: only
// the type is used, as the element of an image list to share.
package cn.com.fetion.openapi.gamecenter.entity;

public class MultiImgShareInfo {
}
