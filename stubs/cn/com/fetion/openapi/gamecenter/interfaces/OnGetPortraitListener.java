// Stand-in for the Fetion game-center open API (OnGetPortraitListener), which cannot be had here:
// the callbacks for a portrait query.
package cn.com.fetion.openapi.gamecenter.interfaces;

import cn.com.fetion.openapi.gamecenter.entity.PersonPortrait;
import cn.com.fetion.openapi.gamecenter.net.RequestResult;

import java.util.List;

public interface OnGetPortraitListener {
	void onFail(RequestResult result);

	void onSuccess(List<PersonPortrait> portraits);

	void onTokenInvalid();
}
