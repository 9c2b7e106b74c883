// Stand-in for the Qihoo 360 game SDK's screen host (ContainerActivity), which cannot be had
// here: only named in Intents, which the Matrix stand-in answers without opening a screen.
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

public class ContainerActivity extends Activity {
}
