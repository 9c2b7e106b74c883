/*
 * Turns a Momo game SDK user record, either an MDKUser or an MDKPersional, into a flat object of
 * public fields. A third constructor builds an end-of-list marker that carries only a sort type.
 * Both converting constructors apply the same rules to the name, gender, score, photo and guest
 * flag.
 */
package com.alritra.gamescenter.android.SNS.momo;

import android.util.Log;

import com.immomo.gamesdk.bean.MDKPersional;
import com.immomo.gamesdk.bean.MDKUser;
import com.immomo.gamesdk.util.MDKSexType;
import com.immomo.gamesdk.util.MDKUserType;

public class CMyMDKUser {
	public String userName; //用户昵称
	public String id; //用户id
	public boolean isGuest; //是否是游客
	public int score; //用户积分
	public String distance; //距离
	public int gender; //性别
	public String image; //头像
	public int age; //年龄
	public boolean isAuth; //是否是MOMO认证用户
	public String rType; //查询结果排序类型

	
	/**
	 * Builds the end marker: userName is "__END__", rType is set, and every other field keeps its
	 * default (null, 0 or false).
	 */
	public CMyMDKUser(String type){
		userName = "__END__";
		rType = type;
	}
	//MDKUser
	public CMyMDKUser(MDKUser user){
		userName = user.getDisplayName();
		// Full-width, straight double and single quotes all become backticks, so Tom's "A" becomes
		// Tom`s `A`. None of these characters is a regex metacharacter, so replaceAll matches them
		// literally.
		if (userName.contains("＂") || userName.contains("\"") || userName.contains("'")) {
			userName = userName.replaceAll("＂", "`").replaceAll("'", "`").replaceAll("\"", "`");
		}
			
		id = user.getUserId();
		// Female maps to 1 and every other sex value maps to 0.
		gender = user.getSexType() == MDKSexType.Female ? 1 : 0;
		age = user.getAge();
		// "-2" is shown as 隐身 and "-1" as 未知. Any other value gets 米 appended, so "350" becomes
		// "350米".
		if ("-2".equals(user.getDistance()))
			distance = "隐身";
		else  if ("-1".equals(user.getDistance()))
			distance = "未知";
		else
			distance = user.getDistance() + "米";
		
		score = Integer.valueOf(user.getScore());
		image = user.getSmallPhotoUrls()[0];
		Log.i("momo","user.isAuthorized() is : " + user.isAuthorized());
		isAuth = user.isAuthorized();
		
		Log.i("momo","user.isAuthorized() is : " + user.isAuthorized());
		isAuth = user.isAuthorized();
		
		// Any user type other than MDKUserTypeNormal counts as a guest.
		if (user.getUserType() != MDKUserType.MDKUserTypeNormal)
			isGuest = true;
		else
			isGuest = false;
	}
	
	//MDKPersional
	public CMyMDKUser(MDKPersional user){
		userName = user.getDisplayName();
		if (userName.contains("＂") || userName.contains("\"") || userName.contains("'")) {
			userName = userName.replaceAll("＂", "`").replaceAll("'", "`").replaceAll("\"", "`");
		}
		id = user.getUserId();
		gender = user.getSexType() == MDKSexType.Female ? 1 : 0;
		// This record has no distance, so the value is fixed to 本地, and age and isAuth stay at 0
		// and false.
		distance = "本地";
		score = Integer.valueOf(user.getScore());
		image = user.getSmallPhotoUrls()[0];
		if (user.getUserType() != MDKUserType.MDKUserTypeNormal)
			isGuest = true;
		else
			isGuest = false;
	}
}
